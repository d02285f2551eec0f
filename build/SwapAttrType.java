/*
 * Rewrites a packaged resource zip so every resource id whose top two bytes are 0x7f01 becomes
 * 0x7f03 and the reverse. It then makes the same textual swap in every file under the second
 * argument whose name ends in R.java. main copies the zip entry by entry to a .tmp file, handing
 * resources.arsc to table and binary XML to xml. Both walk little-endian chunks and route each id
 * through swapId, whose swap is its own inverse.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step after aapt: aapt v1 always gives attr the type id 0x01, while the given
 * androidx/cardview/R.java wants its attrs at 0x7f03xxxx. This swaps resource types 0x01 and 0x03
 * in resources.ap_ (resources.arsc and every compiled XML) and in the generated R.java files.
 * Usage: java build/SwapAttrType.java target/resources.ap_ target/generated-sources/r
 */
public class SwapAttrType {

    static int swapId(int id) {
        // Package and type bytes are kept together, so 0x7f010005 becomes 0x7f030005 and the
        // reverse holds, while 0x7f020005 or an id of any other package passes unchanged.
        int type = id & 0xffff0000;
        if (type == 0x7f010000) return (id & 0xffff) | 0x7f030000;
        if (type == 0x7f030000) return (id & 0xffff) | 0x7f010000;
        return id;
    }

    static void swapAt(ByteBuffer b, int pos) {
        b.putInt(pos, swapId(b.getInt(pos)));
    }

    /** A Res_value at pos: size, res0, dataType, data. References and attributes hold ids. */
    static void swapValue(ByteBuffer b, int pos) {
        // dataType is the byte at pos + 3, and the id is the data word at pos + 4.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) swapAt(b, pos + 4);
    }

    static void table(ByteBuffer b) {
        // The short at offset 2 is the table header size, so the walk starts at the first child
        // chunk and steps by each chunk's own size. Only package chunks (0x0200) are entered.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) {
                packageChunk(b, pos, header, size);
            }
            pos += size;
        }
    }

    static void packageChunk(ByteBuffer b, int start, int header, int size) {
        // The type names are the type string pool's strings in id order: swap entries 0 and 2.
        int typeStrings = start + b.getInt(start + 12 + 256);
        // String offsets follow the pool header and are four bytes each, so offsets + 8 is index
        // 2, the name of type id 3, while index 0 names type id 1.
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);
        int pos = start + header;
        while (pos < start + size) {
            int type = b.getShort(pos) & 0xffff, chunkHeader = b.getShort(pos + 2) & 0xffff, chunkSize = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                // Type spec (0x0202) and type (0x0201) chunks hold the type id at byte 8, and 4 -
                // id maps 1 to 3 and 3 to 1.
                if (id == 1 || id == 3) b.put(pos + 8, (byte) (4 - id));
            }
            if (type == 0x0201) {
                // The entry offsets follow the chunk header and are relative to the entry data
                // start read at pos + 16. An offset of -1 marks an absent entry.
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(pos + chunkHeader + 4 * i);
                    if (offset != -1) entry(b, entries + offset);
                }
            }
            pos += chunkSize;
        }
    }

    static void entry(ByteBuffer b, int pos) {
        int size = b.getShort(pos) & 0xffff, flags = b.getShort(pos + 2) & 0xffff;
        // Without the complex flag a single Res_value follows the entry header at pos + size.
        if ((flags & 0x0001) == 0) {
            swapValue(b, pos + size);
            return;
        }
        // A complex entry holds its parent id at pos + 8 and a map count at pos + 12. Each 12-byte
        // map item is a key id followed by an 8-byte Res_value, so both are swapped.
        swapAt(b, pos + 8);
        int count = b.getInt(pos + 12);
        for (int i = 0, map = pos + size; i < count; i++, map += 12) {
            swapAt(b, map);
            swapValue(b, map + 4);
        }
    }

    static void xml(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map chunk (0x0180) is a plain array of 4-byte ids after its header.
                for (int p = pos + header; p < pos + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) {
                int ext = pos + header;
                // For a start-element chunk (0x0102), the attribute start, size and count are
                // shorts in the extension after the header. Each attribute's typed value lies 12
                // bytes in.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                swapValue(b, pos + header + 4);
            }
            pos += size;
        }
    }

    public static void main(String[] args) throws IOException {
        Path apk = Path.of(args[0]), swapped = Path.of(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(swapped))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data;
                try (InputStream stream = in.getInputStream(entry)) {
                    data = stream.readAllBytes();
                }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Only .xml entries longer than 8 bytes whose first short is the XML chunk type
                // 0x0003 are parsed, so text XML passes through as it is.
                if (entry.getName().equals("resources.arsc")) table(b);
                else if (entry.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) xml(b);
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry is
                // written, so they are computed here from the rewritten bytes.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(swapped, apk, StandardCopyOption.REPLACE_EXISTING);
        try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
            for (Path r : (Iterable<Path>) files.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                // The 0x7fXX placeholder keeps the passes apart. 0x7f010002 becomes 0x7fXX0002, is
                // skipped by the 0x7f03 pass, and ends as 0x7f030002.
                String text = Files.readString(r).replace("0x7f01", "0x7fXX").replace("0x7f03", "0x7f01").replace("0x7fXX", "0x7f03");
                Files.writeString(r, text);
            }
        }
    }
}
