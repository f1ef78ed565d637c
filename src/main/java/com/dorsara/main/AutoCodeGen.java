/*
 * Generates starter Java sources for one feature under a source root, using joist sourcegen: a
 * serializable bean, a DAO, a service and a controller. The constructor derives every package,
 * path and class name from its four arguments and stores them in static fields, which all the
 * generator methods then read. createDefaultSource runs the steps in a fixed order: the business
 * package directory first, then bean, DAO, service and controller. Each generator prints the
 * generated code and writes it only when its target .java file does not already exist; it returns
 * false when the file exists.
 */
package com.dorsara.main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import joist.sourcegen.GClass;
import joist.sourcegen.GMethod;
import joist.util.Write;

import org.apache.commons.lang.RandomStringUtils;

/**
 * ClassName 	: AutoCodeGen.java<br/>
 * ClassDesc 	: Default Source Create
 */
public class AutoCodeGen {
	/**
	 * Static state shared by every generator, including the static ones. Each new instance
	 * overwrites it, so only the most recently constructed settings are in effect.
	 */
	private static String ROOT_PATH			= "";
	private static String BUSINESS_PACKAGE 	= "";
	private static String BEAN_PACKAGE		= "";
	private static String DEF_CLASS_NAME	= "";
	private static String beanName 			= "";
	private static String daoName 			= "";
	private static String serviceName 		= "";
	private static String contName 			= "";

	public static void main(String[] args) {
		String sourceRootPath = "C:/dev/workspace/DefaultSource";
        String businessPackage= "com.tectone.web.business.dashboard";
        String beanFullPath   = "com.tectone.web.model.TestBean";
        String defClassName   = "test";
        AutoCodeGen gen = new AutoCodeGen(sourceRootPath, businessPackage, beanFullPath, defClassName);
        gen.checkBean();
	}
	
	/**
	 * Given businessPackage "a.b", beanFullPath "x.y.Foo" and defaultClassName "Test": ROOT_PATH
	 * becomes rootPath + "/src/", BUSINESS_PACKAGE "a.b.test", BEAN_PACKAGE "x.y" and beanName
	 * "Foo". The class names become TestDAO, TestService and TestCont, keeping the original case.
	 */
	public AutoCodeGen(String rootPath, String businessPackage, String beanFullPath, String defaultClassName) {
		AutoCodeGen.ROOT_PATH = rootPath + "/src/";
		AutoCodeGen.BUSINESS_PACKAGE = businessPackage + "." + defaultClassName.toLowerCase();
		// beanFullPath must contain a dot; otherwise lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		AutoCodeGen.BEAN_PACKAGE = beanFullPath.substring(0, beanFullPath.lastIndexOf("."));
		AutoCodeGen.DEF_CLASS_NAME = defaultClassName;
		// Removing the package prefix leaves ".Foo", and dropping the dots then yields the simple
		// class name.
		AutoCodeGen.beanName = beanFullPath.replace(BEAN_PACKAGE, "").replace(".", "");
		AutoCodeGen.daoName = DEF_CLASS_NAME + "DAO";
		AutoCodeGen.serviceName = DEF_CLASS_NAME + "Service";
		AutoCodeGen.contName = DEF_CLASS_NAME + "Cont";
	}
	
	/**
	 * The package directory must exist before the DAO, service and controller files are written
	 * into it. If that path exists as a plain file, checkPagage ends the whole process.
	 */
	public void createDefaultSource() {
		System.out.println("= Start createDefaultSource.");
		System.out.println("\t= Start checkPagage");
		checkPagage();
		System.out.println("\t= End checkPagage");
		System.out.println("");
		
		boolean isSuccess = false;
		
		System.out.println("\t= Start createBean");
		// A false result only means the file already existed. The "End" line is skipped, and the
		// remaining steps still run.
		isSuccess = checkBean();
		if(isSuccess) System.out.println("\t= End createBean");
		System.out.println("");
		
		System.out.println("\t= Start createDao");
		isSuccess = createDao();
		if(isSuccess) System.out.println("\t= End createDao");
		System.out.println("");
		
		System.out.println("\t= Start createService");
		isSuccess = createService();
		if(isSuccess) System.out.println("\t= End createService");
		System.out.println("");
		
		System.out.println("\t= Start createCont");
		isSuccess = createCont();
		if(isSuccess) System.out.println("\t= End createCont");
		System.out.println("");
		
		System.out.println("= End createDefaultSource.");
	}
	
	/**
	 * <pre>
	 * 설명   : Bean 생성 (이미 존재하면 생성하지 않음)
	 * </pre>
	 */
	private boolean checkBean() {
		// The bean is written under BEAN_PACKAGE, not the business package, so checkPagage does
		// not prepare its directory.
		String classPackagePath = BEAN_PACKAGE + "." + beanName;
		String classFullPath = ROOT_PATH + classPackagePath.replaceAll("\\.", "/") + ".java";
		System.out.println("\t\t= RealFilePath : " + classFullPath);
		
		File clazzFile = new File(classFullPath);
		//Bean Source가 존재하면.
		if(clazzFile.exists()) {
			System.out.println("\t= End checkBean.(Bean is exist)");
			return false; 
		}
		
		GClass clazz = new GClass(classPackagePath);
		clazz.setBaseClassName("CommonBean");
		clazz.implementsInterface("Serializable");
		clazz.addImports("java.io.Serializable");
		
		// An 18-digit random number is at most 999,999,999,999,999,999. That is below
		// Long.MAX_VALUE (about 9.22e18), so parseLong cannot overflow, and leading zeros parse
		// fine.
		clazz.getField("serialVersionUID", "")
			.type("static final long")
			.initialValue(Long.parseLong(RandomStringUtils.randomNumeric(18)) + "L", "");
		
		System.out.println("\t\t= create [" + beanName + "] source");
		System.out.println("===============================================================");
		System.out.println(clazz.toCode());
		System.out.println("===============================================================");
		System.out.println("");
		
		Write.toFile(clazzFile, clazz.toCode());
		return true;
	}
	
	/**
	 * <pre>
	 * 설명   : Business Package 생성
	 * </pre>
	 */
	private static void checkPagage() {
		// The path is lower-cased, which matches BUSINESS_PACKAGE, since its last segment was
		// already lowered by the constructor.
		String packageFullPath = ROOT_PATH + "/" + BUSINESS_PACKAGE.replaceAll("\\.", "/").toLowerCase();
		System.out.println("\t\t= packageFullPath : " + packageFullPath);
		
		File f = new File(packageFullPath);
		// An existing directory is reused as is. Exit code -1 stops the run before any source is
		// written.
		if(f.exists()) {
			if(!f.isDirectory()) {
				System.out.println("= End checkPagage.( BUSINESS_PACKAGE is not directory )");
				System.exit(-1);
			}
			System.out.println("\t\t= package is exist.");
		} else {
			System.out.println("\t\t= create package.");
			// mkdirs also creates any missing parent directories along the package path.
			f.mkdirs();
		}
			
	}
	
	/**
	 * <pre>
	 * 설명   : DAO 생성
	 * </pre>
	 */
	private static boolean createDao() {
		String classPackagePath = BUSINESS_PACKAGE + "." + daoName;
		String classFullPath = ROOT_PATH + classPackagePath.replaceAll("\\.", "/") + ".java";
		System.out.println("\t\t= RealFilePath : " + classFullPath);
		
		File clazzFile = new File(classFullPath);
		//DAO Source가 존재하면.
		if(clazzFile.exists()) {
			System.out.println("\t= End createDAO.(DAO is exist)");
			return false; 
		}
		
		GClass clazz = new GClass(classPackagePath);
		clazz.addAnnotation("@Repository", "");
		clazz.setBaseClassName("AbstractDao");
		clazz.addImports("java.util.List");
		clazz.addImports("org.springframework.stereotype.Repository");
		clazz.addImports("com.tectone.web.common.abstractinfo.AbstractDao");
		// The bean is imported from its own package because it lives outside the business package.
		clazz.addImports(BEAN_PACKAGE + "." + beanName);
		
		GMethod mSelect = clazz.getMethod("selectList");
		// Joist fills each "{}" placeholder with the following argument. Here the parameter
		// becomes "Foo bean" and the return type "List<Foo>".
		mSelect.argument(beanName, " bean");
		mSelect.returnType("List<{}>", beanName);
		// The Javadoc is emitted line by line through addAnnotation, so it appears directly above
		// the generated method.
		mSelect.addAnnotation("/**", "");
		mSelect.addAnnotation(" * " + DEF_CLASS_NAME + " 리스트 조회", "");
		mSelect.addAnnotation(" * @param {}", beanName);
		mSelect.addAnnotation(" * @return", "");
		mSelect.addAnnotation(" * @throws Exception", "");
		mSelect.addAnnotation(" */", "");
		// The generated body delegates to the inherited selectList with a statement id built from
		// the lower-cased name. For "Test" the id is "testSqlMap.selectList".
		mSelect.setBody("return selectList(\"" + DEF_CLASS_NAME.toLowerCase() + "SqlMap.selectList\", bean);");
		
		System.out.println("\t\t= create [" + daoName + "] source");
		System.out.println("===============================================================");
		System.out.println(clazz.toCode());
		System.out.println("===============================================================");
		System.out.println("");
		
		Write.toFile(clazzFile, clazz.toCode());
		return true;
	}
	
	/**
	 * <pre>
	 * 설명   : Service 생성
	 * </pre>
	 */
	private boolean createService() {
		String classPackagePath = BUSINESS_PACKAGE + "." + serviceName;
		String classFullPath = ROOT_PATH + classPackagePath.replaceAll("\\.", "/") + ".java";
		System.out.println("\t\t= RealFilePath : " + classFullPath);
		
		File clazzFile = new File(classFullPath);
		//Service Source가 존재하면.
		if(clazzFile.exists()) {
			System.out.println("\t= End createService.(service is exist)");
			return false; 
		}
		
		GClass clazz = new GClass(classPackagePath);
		clazz.addAnnotation("@Service");
		clazz.addImports("java.util.List");
		clazz.addImports("org.springframework.stereotype.Service");
		clazz.addImports("javax.inject.Inject");
		// The DAO is imported from BUSINESS_PACKAGE because createDao generates it there under the
		// same name.
		clazz.addImports(BUSINESS_PACKAGE + "." + daoName);
		clazz.addImports(BEAN_PACKAGE + "." + beanName);
		
		// The injected field's type must match the DAO class name produced by createDao, or the
		// generated service will not compile against it.
		clazz.getField("dao", "").type(daoName).addAnnotation("@Inject", "");
		
		GMethod mSelect = clazz.getMethod("selectList");
		mSelect.argument(beanName, " bean");
		mSelect.returnType("List<{}>", beanName);
		mSelect.addAnnotation("/**", "");
		mSelect.addAnnotation(" * " + DEF_CLASS_NAME + " 리스트 조회", "");
		mSelect.addAnnotation(" * @param {}", beanName);
		mSelect.addAnnotation(" * @return", "");
		mSelect.addAnnotation(" * @throws Exception", "");
		mSelect.addAnnotation(" */", "");
		// Here the body is added as a single line through the body builder, rather than with
		// setBody.
		mSelect.body.line("return dao.selectList(bean);");
		
		System.out.println("\t\t= create [" + serviceName + "] source");
		System.out.println("===============================================================");
		System.out.println(clazz.toCode());
		System.out.println("===============================================================");
		System.out.println("");
		
		Write.toFile(clazzFile, clazz.toCode());
		return true;		
	}
	
	/**
	 * <pre>
	 * 설명   : Controller 생성
	 * </pre>
	 */
	private boolean createCont() {
		String classPackagePath = BUSINESS_PACKAGE + "." + contName;
		String classFullPath = ROOT_PATH + classPackagePath.replaceAll("\\.", "/") + ".java";
		System.out.println("\t\t= RealFilePath : " + classFullPath);
		
		File clazzFile = new File(classFullPath);
		if(clazzFile.exists()) {
			System.out.println("\t= End createCont.(controller is exist)");
			return false; 
		}
		
		GClass clazz = new GClass(classPackagePath);
		clazz.addAnnotation("@Controller", "");
		clazz.addAnnotation("@RequestMapping(\"/{}/*\")", DEF_CLASS_NAME.toLowerCase());
		clazz.setBaseClassName("ObjectCont");
		
		clazz.addImports("org.springframework.stereotype.Controller");
		clazz.addImports("org.springframework.web.bind.annotation.ModelAttribute");
		clazz.addImports("org.springframework.web.bind.annotation.RequestMapping");
		clazz.addImports("org.springframework.web.bind.annotation.ResponseBody");
		clazz.addImports("org.springframework.web.servlet.ModelAndView");
		clazz.addImports("javax.inject.Inject");
		clazz.addImports("com.tectone.web.object.ObjectCont");
		clazz.addImports(BUSINESS_PACKAGE + "." + serviceName);
		// AjaxBean is imported from the bean's package, so it must exist there for the controller
		// to compile.
		clazz.addImports(BEAN_PACKAGE + "." + "AjaxBean");
		clazz.addImports(BEAN_PACKAGE + "." + beanName);
		
		clazz.getField("service", "").type(serviceName).addAnnotation("@Inject", "");
		
		// Both handler methods are built on a throwaway GClass("temp") and collected here. They
		// are then attached to the controller through setConstructors.
		List<GMethod> methodList = new ArrayList<GMethod>();
		
		// 생성자 선언 시작
		GMethod mMng = new GMethod(new GClass("temp"), DEF_CLASS_NAME.toLowerCase() + "mng");
		// Each handler binds the request to the bean under the model name "bean", carried as text
		// in the argument's type string.
		mMng.argument("@ModelAttribute(\"bean\") " + beanName, " bean");
		mMng.returnType("ModelAndView", "");
		mMng.addAnnotation("/**", "");
		mMng.addAnnotation(" * " + DEF_CLASS_NAME + " 화면 호출", "");
		mMng.addAnnotation(" * @param {}", beanName);
		mMng.addAnnotation(" * @return", "");
		mMng.addAnnotation(" */", "");
		// For "Test" this maps the handler to "testmng.do".
		mMng.addAnnotation("@RequestMapping(value = \"{}mng.do\")", DEF_CLASS_NAME.toLowerCase());
		
		StringBuilder sb = new StringBuilder();
		// The generated body uses \r\n line breaks and tab indentation inside the try block.
		sb.append("ModelAndView mv = new ModelAndView(); \r\n"); 
		sb.append("try{\r\n"); 
		
		// For "Test" this produces viewName "../../test/testmng" and jsName
		// "../../test/testmngJs". The page itself is always rendered through the same shared
		// layout view.
		sb.append("\tmv.addObject(\"viewName\", \"../../" + DEF_CLASS_NAME.toLowerCase() + "/" + DEF_CLASS_NAME.toLowerCase() + "mng\");\r\n");
		sb.append("\tmv.addObject(\"jsName\", \"../../" + DEF_CLASS_NAME.toLowerCase() + "/" + DEF_CLASS_NAME.toLowerCase() + "mngJs\");\r\n");
		sb.append("\tmv.setViewName(\"/common/common_layout/mng_layout_nolnb\");\r\n"); 
		// On an exception the stack trace is printed, and the partly filled ModelAndView is still
		// returned.
		sb.append("} catch (Exception e) {\r\n"); 
		sb.append("\te.printStackTrace();\r\n"); 
		sb.append("}\r\n");
		sb.append("return mv;");
		
		mMng.setBody(sb.toString());
		methodList.add(mMng);
		// 생성자 선언 종료.
		
		// Select Ajax 생성자 선언 시작.
		GMethod mAjax = new GMethod(new GClass("temp"), DEF_CLASS_NAME.toLowerCase() + "Ajax");
		// The returned AjaxBean is serialised as the response body, because @ResponseBody is part
		// of the return type string.
		mAjax.argument("@ModelAttribute(\"bean\") " + beanName, " bean");
		mAjax.returnType("@ResponseBody AjaxBean", "");
		mAjax.addAnnotation("/**", "");
		mAjax.addAnnotation(" * " + DEF_CLASS_NAME + " 리스트 조회 Ajax", "");
		mAjax.addAnnotation(" * @param {}", beanName);
		mAjax.addAnnotation(" * @return", "");
		mAjax.addAnnotation(" */", "");
		// For "Test" this maps the handler to "testAjax.do".
		mAjax.addAnnotation("@RequestMapping(value = \"{}Ajax.do\")", DEF_CLASS_NAME.toLowerCase());
		
		sb = new StringBuilder();
		sb.append("AjaxBean ajaxBean = new AjaxBean();\r\n"); 
		sb.append("try{\r\n"); 
		// The service list is stored under the key "list". setResult(true) runs only when
		// selectList returns without throwing.
		sb.append("\tajaxBean.setData(\"list\", service.selectList(bean));\r\n"); 
		sb.append("\tajaxBean.setResult(true);\r\n"); 
		sb.append("} catch (Exception e) {\r\n"); 
		sb.append("\te.printStackTrace();\r\n");
		// On failure the exception message is copied into the response, so the client receives it
		// instead of data.
		sb.append("\tajaxBean.setSysmsg(e.getMessage());\r\n");
		sb.append("}\r\n");
		sb.append("return ajaxBean;");

		mAjax.setBody(sb.toString());
		methodList.add(mAjax);
		// Select Ajax 생성자 선언 종료.
		
		clazz.setConstructors(methodList);
		
		// Rendering happens only after both handlers are attached, so the printed code and the
		// file written on the next lines both contain them.
		System.out.println("\t\t= create [" + contName + "] source");
		System.out.println("===============================================================");
		System.out.println(clazz.toCode());
		System.out.println("===============================================================");
		System.out.println("");
		
		Write.toFile(clazzFile, clazz.toCode());
		return true;
	}
	
}
