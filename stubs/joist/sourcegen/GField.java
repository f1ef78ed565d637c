/*
 * Stand-in for joist's sourcegen GField, written from AutoCodeGen's calls alone:
 * joist is served by no registry here. A field of a GClass, printed by GClass.toCode.
 */
package joist.sourcegen;

import java.util.ArrayList;
import java.util.List;

public class GField {
	private final String name;
	private String type;
	private String initialValue;
	private final List<String> annotations = new ArrayList<String>();

	GField(String name) {
		this.name = name;
	}

	public GField type(String type) {
		this.type = type;
		return this;
	}

	public GField initialValue(String value, Object... args) {
		this.initialValue = GClass.format(value, args);
		return this;
	}

	public GField addAnnotation(String annotation, Object... args) {
		annotations.add(GClass.format(annotation, args));
		return this;
	}

	void toCode(StringBuilder sb) {
		for (String annotation : annotations) {
			sb.append("\t").append(annotation).append("\n");
		}
		sb.append("\tprivate ").append(type).append(" ").append(name);
		if (initialValue != null) {
			sb.append(" = ").append(initialValue);
		}
		sb.append(";\n");
	}
}
