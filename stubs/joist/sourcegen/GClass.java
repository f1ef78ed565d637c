/*
 * Stand-in for joist's sourcegen GClass, written from AutoCodeGen's calls alone:
 * joist is served by no registry here. It holds a class's parts and prints them as Java source.
 */
package joist.sourcegen;

import java.util.ArrayList;
import java.util.List;

public class GClass {
	private final String packageName;
	private final String simpleName;
	private String baseClassName;
	private final List<String> interfaces = new ArrayList<String>();
	private final List<String> imports = new ArrayList<String>();
	private final List<String> annotations = new ArrayList<String>();
	private final List<GField> fields = new ArrayList<GField>();
	private final List<GMethod> constructors = new ArrayList<GMethod>();
	private final List<GMethod> methods = new ArrayList<GMethod>();

	public GClass(String fullClassName) {
		int dot = fullClassName.lastIndexOf('.');
		this.packageName = dot < 0 ? null : fullClassName.substring(0, dot);
		this.simpleName = fullClassName.substring(dot + 1);
	}

	/** Each "{}" takes the next argument, in order; arguments left over change nothing. */
	static String format(String pattern, Object... args) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		for (Object arg : args) {
			int at = pattern.indexOf("{}", from);
			if (at < 0) {
				break;
			}
			sb.append(pattern, from, at).append(arg);
			from = at + 2;
		}
		return sb.append(pattern.substring(from)).toString();
	}

	public void setBaseClassName(String baseClassName) {
		this.baseClassName = baseClassName;
	}

	public void implementsInterface(String interfaceName) {
		interfaces.add(interfaceName);
	}

	public void addImports(String className) {
		imports.add(className);
	}

	public void addAnnotation(String annotation, Object... args) {
		annotations.add(format(annotation, args));
	}

	public GField getField(String name, Object... args) {
		GField field = new GField(format(name, args));
		fields.add(field);
		return field;
	}

	/**
	 * Each call adds a new method in this stub, even when one with that name is already held,
	 * whereas joist's GClass.getMethod returns the existing method of that name.
	 */
	public GMethod getMethod(String name) {
		GMethod method = new GMethod(this, name);
		methods.add(method);
		return method;
	}

	public void setConstructors(List<GMethod> constructors) {
		this.constructors.clear();
		this.constructors.addAll(constructors);
	}

	public String toCode() {
		StringBuilder sb = new StringBuilder();
		if (packageName != null) {
			sb.append("package ").append(packageName).append(";\n\n");
		}
		for (String className : imports) {
			sb.append("import ").append(className).append(";\n");
		}
		if (!imports.isEmpty()) {
			sb.append("\n");
		}
		for (String annotation : annotations) {
			sb.append(annotation).append("\n");
		}
		sb.append("public class ").append(simpleName);
		if (baseClassName != null) {
			sb.append(" extends ").append(baseClassName);
		}
		if (!interfaces.isEmpty()) {
			sb.append(" implements ").append(String.join(", ", interfaces));
		}
		sb.append(" {\n");
		for (GField field : fields) {
			field.toCode(sb.append("\n"));
		}
		for (GMethod method : constructors) {
			method.toCode(sb.append("\n"));
		}
		for (GMethod method : methods) {
			method.toCode(sb.append("\n"));
		}
		return sb.append("}\n").toString();
	}
}
