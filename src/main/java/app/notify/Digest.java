package app.notify;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digest {
	private String hash;
	private static final String[] strings;
	static {
		// decodes the string table: each entry is length-prefixed and XOR-masked
		String[] decoded = new String[3];
		
		String x = "";
		int len = x.length();
		char size = '\u0003';
		int k = 0;
		int i = -1;
		while (true)
		{
			i++;
			char[] chars = x.substring(i, i + size).toCharArray();
			int j = 0;
			do {
				switch(j % 7) {
				case 0: chars[j] ^= 8; break;
				case 1: chars[j] ^= 54; break;
				case 2: chars[j] ^= 65; break;
				case 3: chars[j] ^= 76; break;
				case 4: chars[j] ^= 49; break;
				case 5: chars[j] ^= 42; break;
				default: chars[j] ^= 49; break;
				}
				j++;
			} while (j < chars.length);
			decoded[k++] = (new String(chars)).intern();
			if ((i += size) >= len)
				break;
			size = x.charAt(i);
		}
		strings = decoded;
	}
	
	public Digest(String author) {
		int mode = Flags.mode;
	    StringBuffer buf;
		MessageDigest crypt = null;   
		String source = new StringBuilder(String.valueOf(author)).append(strings[0]).toString();
	    try {
	        crypt = MessageDigest.getInstance(strings[1]);
	        
	    } catch (NoSuchAlgorithmException nsae) {
	    	nsae.printStackTrace();
	    }
			    
	    crypt.update(source.getBytes()); 
	    byte[] bytes = crypt.digest();
	    buf = new StringBuffer();
	    int len = bytes.length;
	    // with mode set, the first byte is appended before the bounds check
	    boolean first = mode != 0;
	    for (int i = 0; first || i < len; i++) {
			buf.append( String.format(strings[2], bytes[i] & 0xff));
			first = false;
	    }
	    
	    this.hash = buf.toString();
	}

	@SuppressWarnings("unused")
	private String getHash() {
		return hash;
	}
}
