package android.nfc;

import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Stand-in for a MIFARE Classic 1K card held to the reader, behind the NFC service's INfcTag:
 * 16 sectors of 4 blocks, each sector's trailer holding key A, access bits and key B (all keys
 * default). It answers authentication (a wrong key fails) and reads of the authenticated sector's
 * blocks from its own memory. tag() builds the Tag that Android's NFC service hands to the app.
 */
public class MifareCard extends INfcTag.Default {
    private static final byte[] TRAILER = {-1, -1, -1, -1, -1, -1, (byte) 0xFF, 0x07, (byte) 0x80, 0x69, -1, -1, -1, -1, -1, -1};

    private final byte[] uid;
    private final byte[][] blocks = new byte[64][];
    private int authenticatedSector = -1;

    public MifareCard(byte[] uid) {
        this.uid = uid;
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = i % 4 == 3 ? TRAILER.clone() : new byte[16];
        }
        System.arraycopy(uid, 0, blocks[0], 0, uid.length);
    }

    public void write(int block, byte[] data) {
        System.arraycopy(data, 0, blocks[block], 0, data.length);
    }

    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 8);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        Tag tag = new Tag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA, new Bundle()}, 1, 1, this);
        // Android's NFC service records the technology that connect() selects.
        tag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);
        return tag;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public boolean isPresent(int handle) {
        return true;
    }

    @Override
    public synchronized TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        int block = data[1] & 0xFF;
        int sector = block / 4;
        if ((data[0] == 0x60 || data[0] == 0x61) && data.length == 12) {
            int keyAt = data[0] == 0x60 ? 0 : 10;
            byte[] key = Arrays.copyOfRange(blocks[sector * 4 + 3], keyAt, keyAt + 6);
            authenticatedSector = Arrays.equals(key, Arrays.copyOfRange(data, 6, 12)) ? sector : -1;
            if (authenticatedSector == sector) {
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
            }
        } else if (data[0] == 0x30 && sector == authenticatedSector) {
            return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, blocks[block].clone());
        }
        return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
    }
}
