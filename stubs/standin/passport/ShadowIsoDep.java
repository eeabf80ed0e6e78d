// Stand-in for the ISO-DEP link to a passport's chip (android.nfc.tech.IsoDep), which needs the device's NFC service:
// each command goes to the PassportChip whose tag the adapter discovered, and its answer comes back. Registered by
// PassportShadowProvider in every Robolectric run, over Robolectric's own shadow (which answers from a fixed queue).
package standin.passport;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(IsoDep.class)
public class ShadowIsoDep extends ShadowBasicTagTechnology {
    private PassportChip chip;

    @Implementation
    protected void __constructor__(Tag tag) {
        chip = PassportChip.of(tag);
    }

    @Implementation
    protected byte[] transceive(byte[] command) throws IOException {
        if (chip == null) {
            throw new TagLostException();
        }
        return chip.answer(command);
    }

    /** The chip answers at once, so any timeout holds. */
    @Implementation
    protected void setTimeout(int timeout) {
    }

    /** A short APDU's longest: header, Lc, 255 bytes of data and Le. */
    @Implementation
    protected int getMaxTransceiveLength() {
        return 261;
    }
}
