/*
 * Turns a source string into a digest string. The static initializer fills parts before any
 * constructor can run: parts[1] is appended to the source, parts[2] names the MessageDigest
 * algorithm, and parts[0] is the pattern used to format each digest byte. The formatted bytes are
 * joined in order and kept in hash.
 */
package anticheat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestHasher{
	
	private String hash;
	private static final String[] parts;
	
	public DigestHasher(final String source)
	{
		final StringBuilder constant = new StringBuilder(String.valueOf(source));
		final String tmp = constant.append(DigestHasher.parts[1]).toString();
		
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance(DigestHasher.parts[2]);
		}
		catch (final NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		
		digest.update(tmp.getBytes());
		final byte[] digestBytes = digest.digest();
		
		
		final StringBuffer hexString = new StringBuffer();
		final byte[] bytes;
		for (int length = (bytes = digestBytes).length, i = 0; i < length; ++i) {
			final byte value = bytes[i];
			// The mask turns the signed byte into 0–255, so byte -1 is formatted as 255 rather
			// than -1.
			hexString.append(String.format(DigestHasher.parts[0], value & 0xFF));
		}
		
		this.hash = hexString.toString();
		
	}
	
    private String getHash() {
        return this.hash;
    }
	
	static {
		// packed XOR-encoded strings: a 4-char first chunk, then each chunk is preceded by its length
		final String[] enc256w = new String[3];
		// count is the next free slot in enc256w, sresult is the length of the chunk to read, and
		// scounter is raised before each read.
		int count = 0;
		final String packed = "";
		final int srlength = packed.length();
		int sresult = 4;
		int scounter = -1;
		while (true) {
			++scounter;
			final char[] karray = packed.substring(scounter, scounter + sresult).toCharArray();
			for (int j = 0; j < karray.length; ++j) {
			    int using_key;
				// The key depends on the character's position within its own chunk modulo 7, so it
				// restarts at the first value for every chunk.
				switch (j % 7) {
				case 0: {
					using_key = 84;
					break;
				}
				case 1: {
					using_key = 67;
					break;
				}
				case 2: {
					using_key = 86;
					break;
				}
				case 3: {
					using_key = 106;
					break;
				}
				case 4: {
					using_key = 24;
					break;
				}
				case 5: {
					using_key = 26;
					break;
				}
				default:
				{
					using_key = 55;
					break;
				}
				}
				karray[j] ^= using_key;
			}
			final String result = new String(karray).intern();
			enc256w[count++] = result;
			// After the first chunk (indices 0 to 3), scounter is 4 and charAt(4) gives the next
			// length; the ++scounter at the loop top then skips that length character, so reading
			// resumes at 5.
			if ((scounter += sresult) >= srlength) {
				break;
			}
			sresult = packed.charAt(scounter);
		}
		parts = enc256w;
	}
}
