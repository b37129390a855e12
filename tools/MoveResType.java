import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step after aapt: aapt 1 gives type id 1 to attr only, but R.java numbers anim 0x7f01.
 * public.xml pins anim to a free type id; this moves that type in resources.arsc of the given
 * package to the wanted id (type-string slots swapped, type chunks renumbered).
 * Usage: java tools/MoveResType.java target/resources.ap_ FROM_ID TO_ID
 */
public class MoveResType {
	public static void main(String[] args) throws Exception {
		Path apk = Path.of(args[0]);
		int from = Integer.decode(args[1]), to = Integer.decode(args[2]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk)); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				byte[] data = in.readAllBytes();
				if (e.getName().equals("resources.arsc"))
					move(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), from, to);
				ZipEntry n = new ZipEntry(e.getName());
				n.setMethod(e.getMethod());
				if (e.getMethod() == ZipEntry.STORED) {
					CRC32 crc = new CRC32();
					crc.update(data);
					n.setSize(data.length);
					n.setCrc(crc.getValue());
				}
				zip.putNextEntry(n);
				zip.write(data);
				zip.closeEntry();
			}
		}
		Files.write(apk, out.toByteArray());
	}

	static void move(ByteBuffer b, int from, int to) {
		// the table header is followed by the global string pool, then the package chunk
		int pool = b.getShort(2);
		int pkg = pool + b.getInt(pool + 4);
		int pkgHeader = b.getShort(pkg + 2), pkgEnd = pkg + b.getInt(pkg + 4);
		int types = pkg + b.getInt(pkg + 268);
		int offsets = types + b.getShort(types + 2);
		int a = offsets + 4 * (from - 1), c = offsets + 4 * (to - 1);
		int t = b.getInt(a);
		b.putInt(a, b.getInt(c));
		b.putInt(c, t);
		for (int p = pkg + pkgHeader; p < pkgEnd; p += b.getInt(p + 4)) {
			int type = b.getShort(p) & 0xffff;
			// RES_TABLE_TYPE_TYPE and RES_TABLE_TYPE_SPEC_TYPE carry the type id in their ninth byte
			if (type == 0x0201 || type == 0x0202) {
				if ((b.get(p + 8) & 0xff) == to)
					throw new IllegalStateException("type id " + to + " is taken");
				if ((b.get(p + 8) & 0xff) == from)
					b.put(p + 8, (byte) to);
			}
		}
	}
}
