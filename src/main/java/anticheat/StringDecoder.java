/*
 * Builds a charset name once, when the class loads, and provides decode, which shifts characters
 * upward and re-reads the result in that charset. The static block always runs before the first
 * decode call, because Java initialises a class before its static methods run. The name is
 * computed char by char from a literal, so nothing outside this class sets it.
 */
package anticheat;

import java.nio.charset.Charset;

public final class StringDecoder {

    // Unused int fields.
    private int padding0;
    private int padding1;
    private int padding2;
    private int padding3;
    private int padding4;
    private int padding5;
    private int padding6;
    private int padding7;
    private int padding8;
    private int padding9;
    private int padding10;
    private int padding11;
    private int padding12;
    private int padding13;
    private int padding14;
    private int padding15;
    private int padding16;
    private int padding17;
    private int padding18;
    private int padding19;
    private int padding20;
    private int padding21;
    private int padding22;
    private int padding23;
    private int padding24;
    private int padding25;
    private int padding26;
    private int padding27;
    private int padding28;
    private int padding29;
    private int padding30;
    private int padding31;
    private int padding32;
    private int padding33;
    private int padding34;
    private int padding35;
    private int padding36;
    private int padding37;
    private int padding38;
    private int padding39;
    private int padding40;
    private int padding41;
    private int padding42;
    private int padding43;
    private int padding44;
    private int padding45;
    private int padding46;
    private int padding47;
    private int padding48;
    private int padding49;
    private int padding50;
    private int padding51;
    private int padding52;
    private int padding53;
    private int padding54;
    private int padding55;
    private int padding56;
    private int padding57;
    private int padding58;
    private int padding59;
    private int padding60;
    private int padding61;
    private int padding62;
    private int padding63;
    private int padding64;
    private int padding65;
    private int padding66;
    private int padding67;
    private int padding68;
    private int padding69;
    private int padding70;
    private int padding71;
    private int padding72;
    private int padding73;
    private int padding74;
    private int padding75;
    private int padding76;
    private int padding77;
    private int padding78;
    private int padding79;
    private int padding80;
    private int padding81;
    private int padding82;
    private int padding83;
    private int padding84;
    private int padding85;
    private int padding86;
    private int padding87;
    private int padding88;
    private int padding89;
    private int padding90;
    private int padding91;
    private int padding92;
    private int padding93;
    private int padding94;
    private int padding95;
    private int padding96;
    private int padding97;
    private int padding98;
    private int padding99;
    private int padding100;
    private int padding101;
    private int padding102;
    private int padding103;
    private int padding104;
    private int padding105;
    private int padding106;
    private int padding107;
    private int padding108;
    private int padding109;
    private int padding110;
    private int padding111;

    /**
     * Set only in the static block and interned there; decode looks it up with Charset.forName on
     * every call.
     */
    private static final String charsetName;


    static {
        // XOR-decodes the charset name with a rotating 7-value key
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every seven chars: char 0 uses 102, char 7 uses 102 again, and char
            // 8 uses 37.
            switch (index % 7) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 47;
                    break;
                case 4:
                    key = 119;
                    break;
                case 5:
                    key = 1;
                    break;
                default:
                    key = 31;
                    break;
            }
            // XOR with the same key reverses itself, so running this loop on its own output gives
            // back the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        charsetName = new String(chars).intern();
    }


    /**
     * Builds the result by string concatenation, one char per step, so the work grows with the
     * square of the input length.
     */
    public static String decode(String name) {
        String decoded = "";
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char ch = name.charAt(i);
            // '■' is the only char turned into a space, and it is not shifted.
            if (ch == '■') {
                decoded = decoded + ' ';
            } else {
                // Every other char moves up by 19 in total, so 'A' (65) becomes 'T' (84). Char
                // addition wraps modulo 65536 rather than throwing.
                ch += 10;
                ch += 9;
                decoded = decoded + ch;
            }
        }
        // The text is encoded with the platform default charset and decoded with charsetName. The
        // result therefore matches the shifted text only where both charsets agree on those chars.
        return new String(decoded.getBytes(), Charset.forName(charsetName));
    }
}
