/*
 * Tests AutoCodeGen by running it, reading back the files it writes and matching text that its
 * System.out log must contain. Every run goes through capture, which redirects System.out into a
 * buffer and restores it afterwards. Two tests build a fresh generator over a TemporaryFolder
 * root. The main test instead uses the fixed folder that main writes to and empties it first. The
 * test for a business package that is a file starts a second JVM, because that path ends the JVM
 * and would otherwise end the test run too.
 */
package com.dorsara.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoCodeGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Started in a child JVM by the business-package-is-a-file test: args are the constructor's. */
	public static void main(String[] args) {
		// The four arguments are passed to the constructor in order: root folder, business
		// package, full bean class name, business name.
		new AutoCodeGen(args[0], args[1], args[2], args[3]).createDefaultSource();
	}

	private static String capture(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, so everything printed reaches buf before it is read. Restoring the
		// stream in finally keeps a failing run from leaving later tests printing into a dead
		// buffer.
		System.setOut(new PrintStream(buf, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		// Decodes with the platform charset, while read always uses UTF-8.
		return buf.toString();
	}

	private static String read(Path p) throws Exception {
		return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	}

	private static void assertHas(String text, String... parts) {
		for (String part : parts) {
			assertTrue("missing: " + part + "\n in:\n" + text, text.contains(part));
		}
	}

	/** Job 1: main, run from target/ (surefire's working folder), writes the bean once. */
	@Test
	public void mainWritesBeanUnderRootSrcThenKeepsIt() throws Exception {
		// main takes no arguments, so this fixed folder is the only place to look for its output.
		Path root = Paths.get("C:/dev/workspace/DefaultSource");
		if (Files.exists(root)) {
			try (Stream<Path> s = Files.walk(root)) {
				// Reverse path order puts every child ahead of its parent, so files and inner
				// folders are deleted before the folders that hold them. This lets the first call
				// below find no bean.
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		String first = capture(() -> AutoCodeGen.main(new String[0]));
		Path bean = root.resolve("src/com/tectone/web/model/TestBean.java");
		// Guards against "src" being joined twice when main runs with target/ as the working
		// folder.
		assertFalse(Files.exists(root.resolve("src/src")));
		String code = read(bean);
		assertHas(code, "package com.tectone.web.model;", "import java.io.Serializable;",
			"public class TestBean extends CommonBean implements Serializable {");
		// The serial number must be one to eighteen digits with an L suffix, which fits any
		// non-negative long. For example, "= 42L;" matches.
		assertTrue(code, code.matches("(?s).*private static final long serialVersionUID = \\d{1,18}L;.*"));
		// The log must carry the real path, then a "=====" line followed by the full generated
		// source.
		assertHas(first, "= RealFilePath : C:/dev/workspace/DefaultSource/src/com/tectone/web/model/TestBean.java",
			"=====\n" + code);

		String second = capture(() -> AutoCodeGen.main(new String[0]));
		assertHas(second, "= End checkBean.(Bean is exist)");
		// The second run only reports that the bean exists; the file text is compared to show it
		// was not rewritten.
		assertEquals(code, read(bean));
	}

	/** Job 2: the package folder, the bean and the DAO, Service and Controller. */
	@Test
	public void createDefaultSourceWritesPackageAndFourFiles() throws Exception {
		Path root = tmp.getRoot().toPath();
		String log = capture(() -> new AutoCodeGen(root.toString(), "org.acme.biz", "org.acme.model.ItemBean", "item")
			.createDefaultSource());
		// The package folder is src, then the business package with dots as folders, then the
		// business name. Here that gives src/org/acme/biz/item. The DAO, Service and Cont files
		// take the business name as their prefix.
		Path pkg = root.resolve("src/org/acme/biz/item");
		assertTrue(Files.isDirectory(pkg));
		assertHas(log, "= Start createDefaultSource.", "= create package.", "= End createCont", "= End createDefaultSource.");
		assertHas(read(root.resolve("src/org/acme/model/ItemBean.java")), "package org.acme.model;",
			"public class ItemBean extends CommonBean implements Serializable {");
		assertHas(read(pkg.resolve("itemDAO.java")), "package org.acme.biz.item;", "import org.acme.model.ItemBean;",
			"@Repository\npublic class itemDAO extends AbstractDao {",
			"\t * item 리스트 조회\n",
			"public List<ItemBean> selectList(ItemBean bean) {\n\t\treturn selectList(\"itemSqlMap.selectList\", bean);\n\t}");
		assertHas(read(pkg.resolve("itemService.java")), "@Service\npublic class itemService {",
			"\t@Inject\n\tprivate itemDAO dao;",
			"public List<ItemBean> selectList(ItemBean bean) {\n\t\treturn dao.selectList(bean);");
		assertHas(read(pkg.resolve("itemCont.java")), "import org.acme.model.AjaxBean;",
			"@Controller\n@RequestMapping(\"/item/*\")\npublic class itemCont extends ObjectCont {",
			"\t@Inject\n\tprivate itemService service;",
			"@RequestMapping(value = \"itemmng.do\")\n\tpublic ModelAndView itemmng(@ModelAttribute(\"bean\") ItemBean bean) {",
			"mv.addObject(\"viewName\", \"../../item/itemmng\");",
			"@RequestMapping(value = \"itemAjax.do\")\n\tpublic @ResponseBody AjaxBean itemAjax(@ModelAttribute(\"bean\") ItemBean bean) {",
			"ajaxBean.setData(\"list\", service.selectList(bean));");
	}

	/** A file that is already there is kept byte for byte; the later ones are still written. */
	@Test
	public void existingFileIsKeptAndOthersWritten() throws Exception {
		Path root = tmp.getRoot().toPath();
		Path pkg = Files.createDirectories(root.resolve("src/org/acme/biz/item"));
		// The CRLF ending makes the byte comparison below fail if the file is rewritten or has its
		// line endings changed.
		byte[] mine = "// mine\r\n".getBytes(StandardCharsets.UTF_8);
		Files.write(pkg.resolve("itemService.java"), mine);
		String log = capture(() -> new AutoCodeGen(root.toString(), "org.acme.biz", "org.acme.model.ItemBean", "item")
			.createDefaultSource());
		// Expects the folder to be reported as already present, the Service to be skipped, and the
		// run to go on through the controller.
		assertHas(log, "= package is exist.", "= End createService.(service is exist)", "= End createCont");
		assertArrayEquals(mine, Files.readAllBytes(pkg.resolve("itemService.java")));
		assertTrue(Files.exists(pkg.resolve("itemDAO.java")));
		assertTrue(Files.exists(pkg.resolve("itemCont.java")));
	}

	/** A business package path that is an ordinary file ends the JVM with -1 before anything is written. */
	@Test
	public void businessPackageThatIsAFileEndsTheJvm() throws Exception {
		Path root = tmp.getRoot().toPath();
		Files.createDirectories(root.resolve("src/org/acme/biz"));
		// An empty ordinary file sits where the business package folder would go.
		Files.write(root.resolve("src/org/acme/biz/item"), new byte[0]);
		// Uses the same java binary and class path as this JVM, so the child runs this class's
		// main and sees the same classes.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), AutoCodeGenTest.class.getName(),
			root.toString(), "org.acme.biz", "org.acme.model.ItemBean", "item").redirectErrorStream(true).start();
		// Reads the merged output to its end before waitFor, so the child cannot block on a full
		// pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The exit code -1 is read back as 255 where the exit status keeps only its low eight
		// bits.
		assertEquals(out, 255, p.waitFor());
		assertHas(out, "= End checkPagage.( BUSINESS_PACKAGE is not directory )");
		// No bean file shows that the package check ran before anything was written.
		assertFalse(Files.exists(root.resolve("src/org/acme/model/ItemBean.java")));
	}
}
