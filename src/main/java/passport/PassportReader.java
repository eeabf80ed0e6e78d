/*
 * Reads an electronic passport chip over NFC. authenticate runs Basic Access Control: it selects
 * the application, takes the chip's challenge, derives keys from mrzInfo, performs mutual
 * authentication and returns the session keys with the starting send sequence counter. readFile
 * uses those keys to select a file and read it through secure messaging, passing the counter from
 * each exchange to the next and returning the last one with the content. A TagLostException passes
 * through unchanged; any other failure becomes a PassportCommandException naming its step.
 */
package passport;

import app.coroutine.Intrinsics;

import app.common.util.ByteArrays;
import app.common.util.AppUtils;

import app.util5.ApduDocumentHelper;
import app.util5.DataUtils2;
import app.util5.AppUtilsKt;
import app.util5.ViewUtils3;

import app.apdu.CommandApdu;

import apdu.BacKeys;
import apdu.DesCrypto;
import apdu.UnexpectedAuthenticationResponseError;

import app.nfc.NfcConnection;

import Ia.f_2;

import android.nfc.FormatException;
import android.nfc.TagLostException;

import java.security.SecureRandom;

public abstract class PassportReader
 {
   public static final byte[] EMPTY = new byte[] { };

   /**
    * Runs Basic Access Control over nfc and returns the session keys together with the initial
    * send sequence counter in an f_2.
    */
   public static f_2 authenticate(NfcConnection nfc, byte[] mrzInfo)
     {
      Intrinsics.checkNotNullParameter("", mrzInfo);

      final PassportCommand command = PassportCommand.AUTHENTICATE_CHALLENGE;

        try {
          // Selecting the application comes first, and its failure is reported as
          // SELECT_APPLICATION; the challenge step that follows reports command.
          ApduDocumentHelper.buildAndTransmitApdu(nfc, new CommandApdu((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x0C, new byte[] { (byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01 }, 0, 32));
        } catch (Throwable e) {
          // A lost tag is passed on unchanged
          if (e instanceof TagLostException) throw e;
          throw new PassportCommandException(PassportCommand.SELECT_APPLICATION, e);
        }

        byte[] challengeDp;
        try {
          challengeDp = ApduDocumentHelper.buildAndTransmitApdu(nfc, new CommandApdu((byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, null, 0x08, 28));
        } catch (Throwable e) {
          if (e instanceof TagLostException) throw e;
          throw new PassportCommandException(command, e);
        }

        // The chip's challenge must be exactly 8 bytes; any other length fails
        // AUTHENTICATE_CHALLENGE with UnexpectedAuthenticationResponseError.
        final byte[] challengeIc = challengeDp.length == 8 ? challengeDp : null;
        if (challengeIc == null)
          throw new PassportCommandException(command, UnexpectedAuthenticationResponseError.INSTANCE);

        // As Basic Access Control requires, the key seed comes from the SHA-1 digest of mrzInfo,
        // and both keys below are derived from it with different counters.
        byte[] kSeed = ByteArrays.copyRange(AppUtils.sha1Digest(mrzInfo), AppUtilsKt.reverseRange(0, 16));

        byte[] encKey = DesCrypto.deriveDesKey(kSeed, DesCrypto.ENC_COUNTER);
        byte[] macKey = DesCrypto.deriveDesKey(kSeed, DesCrypto.MAC_COUNTER);

        // A fresh 8-byte challenge and 16-byte key half come from SecureRandom. The plaintext is 8
        // + 8 + 16 = 32 bytes, four whole 8-byte DES blocks.
        SecureRandom random = new SecureRandom();
        byte[] challengeIfd = new byte[8];
        random.nextBytes(challengeIfd);
        byte[] kIfd = new byte[16];
        random.nextBytes(kIfd);
        byte[] plaintext = ByteArrays.concat(ByteArrays.concat(challengeIfd, challengeIc), kIfd);
        // The plaintext is encrypted in CBC mode with a zero IV. The MAC is computed over the
        // ISO-padded ciphertext, and cmdData is the ciphertext followed by the MAC.
        byte[] eIfd = DesCrypto.desEncryptCbc(encKey, plaintext, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        byte[] mIfd = DesCrypto.retailMac(macKey, DesCrypto.isoPad(eIfd));
        byte[] cmdData = ByteArrays.concat(eIfd, mIfd);

        byte[] encryptedAuth;
        try {
          encryptedAuth = ApduDocumentHelper.buildAndTransmitApdu(nfc, new CommandApdu((byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00, cmdData, 0x28, 12));
        } catch (Throwable e) {
          if (e instanceof TagLostException) throw e;
          throw new PassportCommandException(PassportCommand.MUTUAL_AUTHENTICATION, e);
        }

        // A reply shorter than 32 bytes fails MUTUAL_AUTHENTICATION. Otherwise the reply is
        // decrypted with the same zero IV, and the range 0x10 to 0x20 becomes kIc; in Basic Access
        // Control that range holds the chip's key half after the two 8-byte challenges.
        byte[] kIc = encryptedAuth.length >= 0x20
        ? ByteArrays.copyRange(
            DesCrypto.desDecryptCbc(encKey, encryptedAuth, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }),
            AppUtilsKt.reverseRange(0x10, 0x20)) : null;
        if (kIc == null)
          throw new PassportCommandException(PassportCommand.MUTUAL_AUTHENTICATION, UnexpectedAuthenticationResponseError.INSTANCE);

        // Both halves are 16 bytes long, and their byte-wise XOR seeds the session keys.
        byte[] kXor = new byte[kIfd.length];
        for (int i = 0; i < kIfd.length; i++)
          kXor[i] = (byte)(kIfd[i] ^ kIc[i]);

        BacKeys secureKeys = new BacKeys(
            DesCrypto.deriveDesKey(kXor, DesCrypto.ENC_COUNTER),
            DesCrypto.deriveDesKey(kXor, DesCrypto.MAC_COUNTER));

        // The counter is the last four bytes of the chip's challenge followed by the last four of
        // ours. With 8-byte challenges both ranges run from 4 to 8, giving 8 bytes.
        byte[] ssc = ByteArrays.concat(ByteArrays.copyRange(challengeIc, AppUtilsKt.reverseRange(challengeIc.length - 4, challengeIc.length)),
                            ByteArrays.copyRange(challengeIfd, AppUtilsKt.reverseRange(0x4, 0x8)));

        return new f_2(secureKeys, ssc);
     }

    /**
     * Selects a file and reads it whole under secureKeys, returning the content with the counter
     * from the last exchange.
     */
    public static f_2 readFile(NfcConnection nfc, BacKeys secureKeys, final byte[] fid)
      {
       Intrinsics.checkNotNullParameter("secureKeys", secureKeys);
       Intrinsics.checkNotNullParameter("", fid);

       final PassportCommand command = PassportCommand.READ_FILE_HEADER;

         byte[] ssc;
          {
           final byte[] data = ByteArrays.concat(new byte[] { 0x00, (byte) 0xA4, 0x02, 0x0C, 0x02 }, new byte[] { 0x01, 0x01 });

               f_2 p;
               try {
                 // Each secure exchange returns an f_2 whose k is the updated counter, and the
                 // next exchange must be given that counter or its messages would not match.
                 p = ViewUtils3.sendSecureApdu(nfc, data, fid, secureKeys);
               } catch (Throwable e) {
                 if (e instanceof TagLostException) throw e;
                 throw new PassportCommandException(PassportCommand.SELECT_FILE, e);
               }

               ssc                   = (byte[]) p.k;
          }

          {
               f_2 p;
               try {
                 // The first four bytes are read to learn the file's length.
                 p = ViewUtils3.sendSecureApdu(nfc, new byte[] { 0x00, (byte) 0xB0, 0x00, 0x00, 0x04 }, ssc, secureKeys);
               } catch (Throwable e) {
                 if (e instanceof TagLostException) throw e;
                 throw new PassportCommandException(command, e);
               }

               final byte[] response = (byte[]) p.j;
               ssc                   = (byte[]) p.k;
              {
               // Header bytes 1 to 4 go to parseLength, and a null result fails READ_FILE_HEADER.
               // Its j is used as the bytes still to read, and k plus one as where the content
               // starts. For example, if j is 300 and k is 3, offset is 4, file holds the four
               // header bytes, and the loop reads 223 bytes and then 77.
               f_2 sizeAndOffset = DesCrypto.parseLength(ByteArrays.copyRange(response, AppUtilsKt.reverseRange(1, 4)));
                   if (sizeAndOffset == null) throw new PassportCommandException(command, new FormatException());

               int remaining = ((Number) sizeAndOffset.j).intValue();
               int offset    = ((Number) sizeAndOffset.k).intValue() + 1;
               byte[] file   = DataUtils2.takeBytes(response, offset);

                 // Read the file content in chunks of at most 223 bytes
                 while (0 < remaining)
                  {
                   // Each chunk is at most 223 bytes. The cast to byte keeps its low eight bits,
                   // which the command carries.
                   final byte len = (byte) Integer.min(remaining, 223);
                   final byte[] offsetBytes = DesCrypto.intToHex(offset, 4);
                    {final byte[] data = { (byte) 0x0, (byte) 0xB0, offsetBytes[0], offsetBytes[1], 0x00, 0x00, len };

                         try {
                           p = ViewUtils3.sendSecureApdu(nfc, data, ssc, secureKeys);
                         } catch (Throwable e) {
                           if (e instanceof TagLostException) throw e;
                           throw new PassportCommandException(PassportCommand.READ_FILE_DATA, e);
                         }

                     final byte[] response_0 = (byte[]) p.j;
                         ssc                   = (byte[]) p.k;

                     // Offset and remaining advance by what the chip actually returned rather than
                     // by len.
                     offset += response_0.length;
                     remaining -= response_0.length;

                     file = ByteArrays.concat(file, response_0);
                    }
                  }

               // The counter is returned with the content so the caller can continue the session.
               return new f_2(file, ssc);
              }
          }
      }
 }
