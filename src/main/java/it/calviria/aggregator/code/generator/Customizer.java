package it.calviria.aggregator.code.generator;

import it.calviria.aggregator.custom.date.DateAsMillisecondsSnippet;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.AttributeMap;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.SecretMap;
import it.calviria.aggregator.shared.model.SecretValue;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.SessionMetaData;
import it.calviria.aggregator.shared.model.SettingsData;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Patches the generated model sources in place, after generation, by inserting text before anchors
 * and swapping literals. Each step rereads the file from disk, so later steps see the results of
 * earlier ones.
 */
public class Customizer {

	/** The model project **/
	private static final String PROJECT = "/home/developer/AndroidDevelopmentKitEclipse/Aggregator/Aggregator/aggregator/model";

	/** The source folder relative to the model project **/
	private static final String SRC_FOLDER = "src/main/java";

	private static class Addition {

		/** The String to add **/
		String addThis;

		/** The reference point **/
		String beforeThis;

		/** The target class **/
		Class<?> toThis;

		/**
		 * Instantiates a new addition.
		 *
		 * @param add
		 *            the add
		 * @param before
		 *            the before
		 * @param to
		 *            the to
		 */
		public Addition(String add, String before, Class<?> to) {
			super();
			this.addThis = add;
			this.beforeThis = before;
			this.toThis = to;
		}

	}

	private static class Substitution {

		/** The String to put in place of the other **/
		String putThis;

		/** The String to be replaced by the new one **/
		String insteadOfThis;

		/** The target class **/
		Class<?> toThis;

		/** Whether to apply it globally **/
		boolean global;

		/**
		 * Instantiates a new substitution.
		 *
		 * @param putThis
		 *            the put this
		 * @param insteadOfThis
		 *            the instead of this
		 * @param to
		 *            the to
		 * @param global
		 *            the global
		 */
		public Substitution(String putThis, String insteadOfThis, Class<?> to, boolean global) {
			super();
			this.putThis = putThis;
			this.insteadOfThis = insteadOfThis;
			this.toThis = to;
			this.global = global;
		}

	}

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 * @throws Exception
	 *             the exception
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("*****************************************");
		System.out.println("Running post-generation customizations...");
		File baseDir = new File(PROJECT);
		// Stops with status -1 before any file is touched if the model project folder is missing.
		if (baseDir == null || !baseDir.exists() || !baseDir.isDirectory()) {
			System.err.println("WRONG BASE FOLDER : " + PROJECT);
			System.exit(-1);
		}
		List<Addition> additions = new ArrayList<>();

		// All additions are applied in list order, and each one is placed directly before the
		// first match of its anchor. Several imports anchored on "import" in the same class
		// therefore end up in reverse order of this list, each above the previous one.
		additions.add(new Addition(//
				"@XmlJavaTypeAdapter(AttributeMapAdapter.class)\n", //
				"public class ", //
				AttributeMap.class));

		additions.add(new Addition(//
				"@XmlJavaTypeAdapter(SecretMapAdapter.class)\n", //
				"public class ", //
				SecretMap.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;\n", //
				"import", //
				AttributeMap.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;\n", //
				"import", //
				Event.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;\n", //
				"import", //
				SessionMetaData.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;\n", //
				"import", //
				Goal.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.SecretMapAdapter;\n", //
				"import", //
				SecretMap.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.SecretMapAdapter;\n", //
				"import", //
				AccountsData.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.mappings.SecretMapAdapter;\n", //
				"import", //
				SettingsData.class));

		additions.add(new Addition(//
				"import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;\n", //
				"import", //
				AttributeMap.class));

		additions.add(new Addition(//
				"import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;\n", //
				"import", //
				SecretMap.class));

		additions.add(new Addition(//
				"import javax.xml.bind.annotation.XmlTransient;\n", //
				"import", //
				Event.class));

		additions.add(new Addition(//
				"import javax.xml.bind.annotation.XmlTransient;\n", //
				"import", //
				Session.class));

		additions.add(new Addition(//
				"import javax.xml.bind.annotation.XmlTransient;\n", //
				"import", //
				Goal.class));

		additions.add(new Addition(//
				"@javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(SecretMapAdapter.class)\n", //
				"protected CustomSecretMap<String, SecretValue>", //
				SettingsData.class));

		additions.add(new Addition(//
				"@javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(SecretMapAdapter.class)\n", //
				"protected CustomSecretMap<String, SecretValue>", //
				AccountsData.class));

		additions.add(new Addition(//
				"@javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(AttributeMapAdapter.class)\n", //
				"protected CustomAttributeMap<String, EntryValue>", //
				Event.class));

		additions.add(new Addition(//
				"@javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(AttributeMapAdapter.class)\n", //
				"protected CustomAttributeMap<String, EntryValue>", //
				Goal.class));

		additions.add(new Addition(//
				"@javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(AttributeMapAdapter.class)\n", //
				"protected CustomAttributeMap<String, EntryValue>", //
				SessionMetaData.class));

		// The anchor includes the class name so that this annotation lands on the class
		// declaration and not on another "public class" match.
		additions.add(new Addition(//
				"@Converts({\n"//
						+ "    @Convert(attributeName = \"descriptor\", converter = AESEncryptor.class),\n"//
						+ "\t    @Convert(attributeName = \"value\", converter = AESEncryptor.class)\n"//
						+ "})\n", //
				"public class SecretValue", //
				SecretValue.class));

		additions.add(new Addition(//
				"import it.calviria.aggregator.custom.converters.AESEncryptor;\n", //
				"import", //
				SecretValue.class));

		additions.add(new Addition(//
				"import javax.persistence.Convert;\n", //
				"import", //
				SecretValue.class));

		additions.add(new Addition(//
				"import javax.persistence.Converts;\n", //
				"import", //
				SecretValue.class));

		String snippet = read(DateAsMillisecondsSnippet.class);
		// Takes the snippet from its first "@XmlTransient" up to, but not including, its last "}",
		// which drops the snippet's own closing class brace. If either marker is missing, indexOf
		// returns -1 and substring throws.
		int startHere = snippet.indexOf("@XmlTransient");
		int endHere = snippet.lastIndexOf("}");
		String addThis = snippet.substring(startHere, endHere);

		additions.add(new Addition(//
				addThis + "\n", //
				"public boolean equals", //
				Event.class));

		additions.add(new Addition(//
				addThis + "\n", //
				"public boolean equals", //
				Session.class));

		additions.add(new Addition(//
				addThis + "\n", //
				"public boolean equals", //
				Goal.class));

		for (Addition addition : additions) {
			String theCode = read(addition.toThis);
			String withAdditions = theCode;
			// Evaluated as (A && B) || C. The text is inserted when it is absent and the anchor
			// exists, or when the anchor's first match starts after the end of the text's first
			// match and the space that insert puts after it. Otherwise the addition is skipped, so
			// rerunning the tool over already patched files does not duplicate insertions.
			if (withAdditions.indexOf(addition.addThis) == -1 && withAdditions.indexOf(addition.beforeThis) != -1  ||
					withAdditions.indexOf(addition.beforeThis) > withAdditions.indexOf(addition.addThis) + addition.addThis.length() + 1) {
				withAdditions = insert(addition, withAdditions);
			} else {
				System.out.println("WARNING : the addition [" + addition.addThis + "] before [" + addition.beforeThis + "] in class "
						+ addition.toThis.getCanonicalName() + " has been skipped.");
			}
			// The file is rewritten only when its content actually changed.
			if (theCode.compareTo(withAdditions) != 0) {
				overwrite(addition.toThis, withAdditions);
			}
		}

		List<Substitution> substitutions = new ArrayList<>();

		substitutions.add(new Substitution(//
				"targetEntity = CustomAttributeMap.class", //
				"targetEntity = AttributeMap.class", //
				Goal.class, //
				false));

		substitutions.add(new Substitution(//
				"targetEntity = CustomAttributeMap.class", //
				"targetEntity = AttributeMap.class", //
				Event.class, //
				false));

		substitutions.add(new Substitution(//
				"targetEntity = CustomAttributeMap.class", //
				"targetEntity = AttributeMap.class", //
				SessionMetaData.class, //
				false));

		substitutions.add(new Substitution(//
				"targetEntity = CustomSecretMap.class", //
				"targetEntity = SecretMap.class", //
				SettingsData.class, //
				false));

		substitutions.add(new Substitution(//
				"targetEntity = CustomSecretMap.class", //
				"targetEntity = SecretMap.class", //
				AccountsData.class, //
				false));

		substitutions.add(new Substitution(//
				"@Column(name = \"VALUE_\", length = 255, unique=true)",//
				"@Column(name = \"VALUE_\", length = 255)",//
				ClinicalCondition.class, //
				false));

		for (Substitution substitution : substitutions) {
			String theCode = read(substitution.toThis);
			String withSubstitutions = theCode;
			// The substitution is skipped if the replacement is already present, which keeps
			// reruns idempotent. None of the replacement strings contains its own target, so a
			// patched file no longer matches.
			if (withSubstitutions.indexOf(substitution.putThis) == -1 && withSubstitutions.indexOf(substitution.insteadOfThis) != -1) {
				withSubstitutions = replace(substitution, withSubstitutions);
			} else {
				System.out.println("WARNING : the substitution [" + substitution.putThis + "] replacing [" + substitution.insteadOfThis
						+ "] in class " + substitution.toThis.getCanonicalName() + " has been skipped.");
			}
			if (theCode.compareTo(withSubstitutions) != 0) {
				overwrite(substitution.toThis, withSubstitutions);
			}
		}

		System.out.println("Finished!");
		System.out.println("*****************************************");
	}

	/**
	 * Reads a class and returns its content.
	 *
	 * @param c
	 *            the class to read
	 * @return the content of the class
	 * @throws Exception
	 *             the exception
	 */
	private static String read(Class<?> c) throws Exception {
		// Package.toString() yields "package a.b.c", so the prefix is stripped to get the bare
		// name.
		String modelPackage = c.getPackage().toString();
		modelPackage = modelPackage.replace("package ", "");

		// quoteReplacement is needed because a backslash separator would otherwise be read as an
		// escape in the replacement. For example, "it.calviria.x" becomes "it/calviria/x" on Unix.
		String packageAsPath = modelPackage.replaceAll("\\.", Matcher.quoteReplacement(File.separator));

		String path = PROJECT.endsWith(File.separator) ? PROJECT : PROJECT + File.separator;
		path += SRC_FOLDER;
		path += File.separator;
		path += packageAsPath;
		path += File.separator;
		// The source is resolved from PROJECT/src/main/java/<package path>/<SimpleName>.java. This
		// path only works for top-level classes whose file name matches the simple name.
		path = path.endsWith(File.separator) ? path : path + File.separator;
		String className = c.getSimpleName();
		path += className;
		path += ".java";
		File theJavaFile = new File(path);
		long length = theJavaFile.length();
		FileReader reader = new FileReader(path);
		// The buffer is sized by the file's byte length, which is an upper bound on the character
		// count.
		CharBuffer cBuf = CharBuffer.allocate((int) length);
		int readChars = 0;
		// Polls every 10 ms until the reader reports it is ready before reading.
		while (!reader.ready()) {
			Thread.sleep(10);
		}
		// the byte length may exceed the char count for multi-byte characters, so stop at end of stream
		while (readChars < length) {
			int read = reader.read(cBuf);
			if (read == -1) {
				break;
			}
			readChars += read;
		}
		reader.close();
		// flip limits the string to the characters actually read, not the whole buffer capacity.
		String theCode = cBuf.flip().toString();
		return theCode;
	}

	/**
	 * Deletes and overwrites a class with a new content.
	 *
	 * @param c
	 *            the class to overwrite
	 * @param theNewContent
	 *            the new content of the class
	 * @throws Exception
	 *             the exception
	 */
	private static void overwrite(Class<?> c, String theNewContent) throws Exception {
		String modelPackage = c.getPackage().toString();
		modelPackage = modelPackage.replace("package ", "");

		String packageAsPath = modelPackage.replaceAll("\\.", Matcher.quoteReplacement(File.separator));

		String path = PROJECT.endsWith(File.separator) ? PROJECT : PROJECT + File.separator;
		path += SRC_FOLDER;
		path += File.separator;
		path += packageAsPath;
		path += File.separator;
		path = path.endsWith(File.separator) ? path : path + File.separator;

		String className = c.getSimpleName();
		path += className;
		path += ".java";

		File f = new File(path);
		// The old file is deleted and recreated, then written with FileWriter, which uses the
		// platform default charset.
		f.delete();

		File fNew = new File(path);
		fNew.createNewFile();
		FileWriter writer = new FileWriter(fNew);
		writer.append(theNewContent);
		writer.close();
	}

	/**
	 * Inserts an addition into its class.
	 *
	 * @param addition
	 *            the addition
	 * @param theCode
	 *            the code to insert the addition into
	 * @return the string
	 */
	private static String insert(Addition addition, String theCode) {
		int index = theCode.indexOf(addition.beforeThis);
		StringBuilder builder = new StringBuilder(theCode);
		// A space follows the inserted text. Annotations ending in "\n" therefore leave a leading
		// space before the anchor line.
		builder.insert(index, addition.addThis + " ");
		return builder.toString();
	}

	/**
	 * Replaces a string (or all of them) with the content of a given string.
	 *
	 * @param substitution
	 *            the substitution describing it
	 * @param theCode
	 *            the code to substitute into
	 * @return the string
	 */
	private static String replace(Substitution substitution, String theCode) {
		if (substitution.global) {
			// With global set, both arguments are treated as a regex and a replacement pattern, so
			// characters such as "." or "$" are special. The non-global branch uses
			// String.replace, which still replaces every literal occurrence and not just the
			// first.
			return theCode.replaceAll(substitution.insteadOfThis, substitution.putThis);
		} else {
			return theCode.replace(substitution.insteadOfThis, substitution.putThis);
		}
	}

}
