package apdu;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The secure messaging send sequence counter, advanced before each command and answer. */
public class DesCryptoTest {

    @Test
    public void aCounterWithALeadingZeroNibbleKeepsItsEightBytes() {
        byte[] counter = {0x0A, 0x48, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xFF};
        assertArrayEquals(new byte[] {0x0A, 0x48, 0x12, 0x34, 0x56, 0x78, (byte) 0x9B, 0x00}, DesCrypto.incrementHex(counter));
    }
}
