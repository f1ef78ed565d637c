/*
 * Stand-in for joist's util Write, written from AutoCodeGen's calls alone:
 * joist is served by no registry here.
 */
package joist.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Write {
	/** Writes the text as UTF-8, making missing parent folders. */
	public static void toFile(File file, String content) {
		Path path = file.toPath().toAbsolutePath();
		try {
			Files.createDirectories(path.getParent());
			Files.write(path, content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
