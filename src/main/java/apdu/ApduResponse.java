/*
 * Holds the two status bytes that end a smart-card command response and turns them into readable
 * text. Equality and hashing depend only on sw1 and sw2. On each toString call a lookup table
 * keyed first by sw1 and then by sw2 is rebuilt. Three sw1 classes (0x61, 0x64, 0x6C) are handled
 * outside the table, and any pair the table lacks falls back to an "Unknown error" text.
 */
package apdu;

import app.common.util.AppUtils;
import Ia.f_2;

import java.util.Arrays;
import java.util.Map;

public final class ApduResponse {
    /**
     * Java bytes are signed, so a status such as 0x90 is stored as -112; every comparison below
     * casts its literal to byte so the signs match.
     */
    public final byte sw1;
    public final byte sw2;

    /**
     * Accepts any byte pair without validation; unknown pairs are only flagged when formatted.
     */
    public ApduResponse( byte sw1,  byte sw2) {
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApduResponse)) {
            return false;
        } else {
            final ApduResponse another = (ApduResponse) other;
            // Two responses are equal exactly when both status bytes match, so 0x90/0x00 from
            // different commands compare equal.
            return this.sw1 == another.sw1 && this.sw2 == another.sw2;
        }
    }

    @Override
    public final int hashCode() {
        // Combines both bytes so equal pairs hash alike; for 0x90/0x00 the result is -112 * 31 + 0
        // = -3472.
        int result = Byte.hashCode(sw1);
        result = result * 31 + Byte.hashCode(sw2);
        return result;
    }

    @Override
    public final String toString() {
        // Outer keys are sw1 values and inner keys are sw2 values, both boxed as Byte, so a lookup
        // with a primitive byte autoboxes to a matching key. In the 0x63 group, the 0xC0 entry
        // stands for every sw2 from 0xC0 to 0xCF (see the lookup below).
        final Map<Byte, Map<Byte, String>> messages = AppUtils.mapOfPairs(
            new f_2(
                (byte)0x62, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x81, "Part of returned data may be corrupted"),
                    new f_2((byte)0x82, "End of file/record reached before reading Le bytes"),
                    new f_2((byte)0x83, "Selected file invalidated"),
                    new f_2((byte)0x84, "FCI not formatted according to ISO7816-4 section 5.1.5")
                )
            ),
            new f_2(
                (byte)0x63, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x81, "File filled up by the last write"),
                    new f_2((byte)0x82, "Card Key not supported"),
                    new f_2((byte)0x83, "Reader Key not supported"),
                    new f_2((byte)0x84, "Plain transmission not supported"),
                    new f_2((byte)0x85, "Secured Transmission not supported"),
                    new f_2((byte)0x86, "Volatile memory not available"),
                    new f_2((byte)0x87, "Non Volatile memory not available"),
                    new f_2((byte)0x88, "Key number not valid"),
                    new f_2((byte)0x89, "Key length is not correct"),
                    new f_2((byte)0xC0, "Counter provided by X (valued from 0 to 15) (exact meaning depending on the command)")
                )
            ),
            new f_2(
                (byte)0x65, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x81, "Memory failure")
                )
            ),
            new f_2((byte)0x67, AppUtils.singletonMapOf(new f_2((byte)0x00, "Wrong length"))),
            new f_2(
                (byte)0x68, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x81, "Logical channel not supported"),
                    new f_2((byte)0x82, "Secure messaging not supported")
                )
            ),
            new f_2(
                (byte)0x69, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x81, "Command incompatible with file structure"),
                    new f_2((byte)0x82, "Security status not satisfied"),
                    new f_2((byte)0x83, "Authentication method blocked"),
                    new f_2((byte)0x84, "Referenced data invalidated"),
                    new f_2((byte)0x85, "Conditions of use not satisfied"),
                    new f_2((byte)0x86, "Command not allowed (no current EF)"),
                    new f_2((byte)0x87, "Expected SM data objects missing"),
                    new f_2((byte)0x88, "SM data objects incorrect")
                )
            ),
            new f_2(
                (byte)0x6A, AppUtils.mapOfPairs(
                    new f_2((byte)0x00, "No information given"),
                    new f_2((byte)0x80, "Incorrect parameters in the data field"),
                    new f_2((byte)0x81, "Function not supported"),
                    new f_2((byte)0x82, "File not found"),
                    new f_2((byte)0x83, "Record not found"),
                    new f_2((byte)0x84, "Not enough memory space in the file"),
                    new f_2((byte)0x85, "Lc inconsistent with TLV structure"),
                    new f_2((byte)0x86, "Incorrect parameters P1-P2"),
                    new f_2((byte)0x87, "Lc inconsistent with P1-P2"),
                    new f_2((byte)0x88, "Referenced data not found")
                )
            ),
            new f_2(
                (byte)0x6B, AppUtils.singletonMapOf(
                    new f_2((byte)0x00, "Wrong parameter(s) P1-P2]")
                )
            ),
            new f_2(
                (byte)0x6D, AppUtils.singletonMapOf(
                    new f_2((byte)0x00, "Instruction code not supported or invalid")
                )
            ),
            new f_2(
                (byte)0x6E, AppUtils.singletonMapOf(
                    new f_2((byte)0x00, "Class not supported")
                )
            ),
            new f_2(
                (byte)0x6F, AppUtils.singletonMapOf(
                    new f_2((byte)0x00, "No precise diagnosis")
                )
            ),
            new f_2(
                (byte)0x90, AppUtils.singletonMapOf(new f_2((byte)0x00, "Success"))
            )
        );

        String message;
        // For 0x61, sw2 is a count rather than a code, so it is formatted into the text instead of
        // being looked up.
        if (sw1 == (byte)0x61) {
            message = String.format("SW2 indicates the number of response bytes still available - (0x%02X bytes still available)",
                    Arrays.copyOf(new Object[]{Byte.valueOf(sw2)}, 1));
        } else if (sw1 == (byte)0x64) {
            // Every sw2 under 0x64 gives this same text.
            message = "State of non-volatile memory unchanged (SW2=00, other values are RFU)";
        } else if (sw1 == (byte)0x6C) {
            // For 0x6C, sw2 carries the exact expected length; for example, 0x6C/0x10 reports
            // 0x10.
            message = String.format("Wrong length Le: SW2 indicates the exact length - (exact length :0x%02X)",
                    Arrays.copyOf(new Object[]{Byte.valueOf(sw2)}, 1));
        } else {
            Map<Byte, String> responses = messages.get(this.sw1);
            if (responses != null) {
                // Masking keeps only the high nibble, so 0x63/0xC3 maps to key 0xC0: the byte 0xC3
                // widens to 0xFFFFFFC3, and ANDing with 0xF0 gives 0xC0. For any other sw1, sw2 is
                // used unchanged.
                String msg = responses.get(this.sw1 == (byte)0x63 && (this.sw2 & 0xF0) == 0xC0 ? (byte)0xC0 : this.sw2);
                if (msg != null) {
                    message = msg;
                } else {
                    // Reached when sw1 is known but sw2 has no entry, for example 0x6A/0x89.
                    message = String.format("Unknown error - sw1: 0x%02X, sw2: 0x%02X", this.sw1, this.sw2);
                }
            } else {
                // Reached when sw1 has no table entry, for example 0x66 with any sw2.
                message = String.format("Unknown error - sw1: 0x%02X, sw2: 0x%02X", this.sw1, this.sw2);
            }
        }

        // The %02X format prints a negative byte as its unsigned value, so 0x90/0x00 yields
        // "APDU-answer [sw1: 0x90, sw2: 0x00] (Success)".
        return String.format("APDU-answer [sw1: 0x%02X, sw2: 0x%02X] (%s)", this.sw1, this.sw2, message);
    }
}
