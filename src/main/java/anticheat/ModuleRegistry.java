/*
 * Fills a list with fourteen module instances in a fixed order and logs the count between two
 * stored messages. A static initializer builds these messages by cutting a string into
 * length-prefixed chunks and XORing each character with a key from a repeating cycle of seven.
 */
package anticheat;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class ModuleRegistry
{
	public void loadModules(Logger logger)
	{
		modules.add(new SpawnContext());
		modules.add(new ChatFilterModule());
		modules.add(new AntiSpamChatListener());
		modules.add(new GuardModule4());
		modules.add(new GuardModule5());
		modules.add(new GuardModule6());
		modules.add(new GuardModule7());
		modules.add(new MainPlugin());
		modules.add(new GuardModule9());
		modules.add(new FlightCheck());
		modules.add(new GuardModule11());
		modules.add(new ChatGuard());
		modules.add(new GuardModule13());
		modules.add(new GuardModule14());
		
		logger.info(StringDecoder.decode(messages[1]) + modules.size() + StringDecoder.decode(messages[0]));
	}
	
	/**
	 * loadModules appends without clearing, so a second call adds all fourteen again and the
	 * logged count doubles.
	 */
	public ArrayList modules;
	
	private static final String[] messages;
	
	public ModuleRegistry()
	{
		modules = new ArrayList();
	}
	
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String str = "";
		int length = str.length();
		int chunkLength = 8;
		int index = -1;
		
		// Each chunk is prefixed by its length; the first chunk is eight characters long
		while (true)
		{
			index++;
			
			char[] chars = str.substring(index, index + chunkLength).toCharArray();
			
			for (int i = 0; i < chars.length; ++i)
			{
				int key;
				
				// The key depends on the character's position within its chunk modulo 7, so the
				// eighth character reuses the first character's key.
				switch (i % 7)
				{
				case 0:
					key = 95;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 21;
					break;
				case 4:
					key = 62;
					break;
				case 5:
					key = 17;
					break;
				default:
					key = 72;
					break;
				}
				
				chars[i] = (char) (chars[i] ^ key);
			}
			
			String decodedString = new String(chars).intern();
			
			// The array has two slots, so the string can hold at most two chunks.
			decoded[(count++)] = decodedString;
			
			// After a chunk, the character at the new index gives the next chunk's length, and the
			// increment at the top of the loop steps past it.
			if ((index += chunkLength) >= length)
			{
				break;
			}
			
			chunkLength = str.charAt(index);
		}
		
		messages = decoded;
	}
}
