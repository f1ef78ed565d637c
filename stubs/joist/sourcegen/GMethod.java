/*
 * Stand-in for joist's sourcegen GMethod, written from AutoCodeGen's calls alone:
 * joist is served by no registry here. A public method, printed by GClass.toCode.
 */
package joist.sourcegen;

import java.util.ArrayList;
import java.util.List;

public class GMethod {
	/** The body's lines, printed indented inside the method. */
	public static class Body {
		private final List<String> lines = new ArrayList<String>();

		public void line(String line) {
			lines.add(line);
		}
	}

	public final Body body = new Body();
	private final String name;
	private String returnType = "void";
	private final List<String> arguments = new ArrayList<String>();
	private final List<String> annotations = new ArrayList<String>();

	/** The owner is not kept: a method is printed by the class it is handed to. */
	public GMethod(GClass owner, String name) {
		this.name = name;
	}

	/** The name may come with leading blanks (" bean"): one space joins it to the type. */
	public void argument(String type, String name) {
		arguments.add(type + " " + name.trim());
	}

	public void returnType(String type, Object... args) {
		this.returnType = GClass.format(type, args);
	}

	/** Also takes Javadoc lines, each printed on its own line before the method. */
	public void addAnnotation(String annotation, Object... args) {
		annotations.add(GClass.format(annotation, args));
	}

	public void setBody(String text) {
		body.lines.clear();
		for (String line : text.split("\r?\n")) {
			body.line(line);
		}
	}

	void toCode(StringBuilder sb) {
		for (String annotation : annotations) {
			sb.append("\t").append(annotation).append("\n");
		}
		sb.append("\tpublic ").append(returnType).append(" ").append(name)
			.append("(").append(String.join(", ", arguments)).append(") {\n");
		for (String line : body.lines) {
			sb.append("\t\t").append(line).append("\n");
		}
		sb.append("\t}\n");
	}
}
