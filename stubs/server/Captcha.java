// Stand-in for the app's server, part of GatewayServer: the captcha a city's violation service asks for. It issues a
// random four-digit code per car and city, draws it into a PNG (a 5x7 dot font, each digit shifted a little), and
// checks the code typed back once; a wrong code is spent as well.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;

public class Captcha {

	private static final String[][] DIGITS = {
			{ "01110", "10001", "10011", "10101", "11001", "10001", "01110" },
			{ "00100", "01100", "00100", "00100", "00100", "00100", "01110" },
			{ "01110", "10001", "00001", "00010", "00100", "01000", "11111" },
			{ "11111", "00010", "00100", "00010", "00001", "10001", "01110" },
			{ "00010", "00110", "01010", "10010", "11111", "00010", "00010" },
			{ "11111", "10000", "11110", "00001", "00001", "10001", "01110" },
			{ "00110", "01000", "10000", "11110", "10001", "10001", "01110" },
			{ "11111", "00001", "00010", "00100", "01000", "01000", "01000" },
			{ "01110", "10001", "10001", "01110", "10001", "10001", "01110" },
			{ "01110", "10001", "10001", "01111", "00001", "00010", "01100" } };
	private static final int SCALE = 4;
	private static final int CELL = 7 * SCALE;
	private static final int WIDTH = 4 * CELL + 2 * SCALE;
	private static final int HEIGHT = 11 * SCALE;

	private static final Random random = new SecureRandom();
	private static volatile String lastShown;

	private final Map<String, String> pending = new ConcurrentHashMap<String, String>();

	/** A new code for the key (car and city), replacing any earlier one; answers the image as base64 PNG. */
	String issue(String key) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(random.nextInt(10));
		}
		pending.put(key, code.toString());
		lastShown = code.toString();
		return java.util.Base64.getEncoder().encodeToString(png(code.toString()));
	}

	/** Whether the typed code is the one issued for the key; the issued code is used up either way. */
	boolean check(String key, String typed) {
		String code = pending.remove(key);
		return code != null && code.equals(typed == null ? null : typed.trim());
	}

	/** The code on the last image handed out: what a user reads off the screen. */
	public static String lastShown() {
		return lastShown;
	}

	static byte[] png(String code) throws IOException {
		byte[] pixels = new byte[HEIGHT * (WIDTH + 1)];
		for (int y = 0; y < HEIGHT; y++) {
			pixels[y * (WIDTH + 1)] = 0; // filter: none
			for (int x = 0; x < WIDTH; x++) {
				pixels[y * (WIDTH + 1) + 1 + x] = (byte) (random.nextInt(8) == 0 ? 0xC0 : 0xF0);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String[] glyph = DIGITS[code.charAt(i) - '0'];
			int left = SCALE + i * CELL + random.nextInt(SCALE);
			int top = SCALE + random.nextInt(2 * SCALE);
			for (int row = 0; row < glyph.length; row++) {
				for (int col = 0; col < 5; col++) {
					if (glyph[row].charAt(col) == '1') {
						for (int dy = 0; dy < SCALE; dy++) {
							for (int dx = 0; dx < SCALE; dx++) {
								pixels[(top + row * SCALE + dy) * (WIDTH + 1) + 1 + left + col * SCALE + dx] = 0x20;
							}
						}
					}
				}
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(pixels);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		GatewayServer.writeInt(header, WIDTH);
		GatewayServer.writeInt(header, HEIGHT);
		header.write(new byte[] { 8, 0, 0, 0, 0 }); // 8-bit grey, no interlace
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		GatewayServer.chunk(out, "IHDR", header.toByteArray());
		GatewayServer.chunk(out, "IDAT", idat.toByteArray());
		GatewayServer.chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}
}
