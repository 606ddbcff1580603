package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;
import java.util.Date;

/**
 * A version of a module kept on the node: the module's name, its type (the value of its
 * ModuleType), when it was kept, its file and a note. Its string form type__time__file is its
 * backup id.
 */
public class ManagedModuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String moduleName;
	private final String moduleType;
	private final String time;
	private final String fileName;
	private final String content;

	public ManagedModuleInfo(String moduleName, String moduleType, String time, String fileName, String content) {
		this.moduleName = moduleName;
		this.moduleType = moduleType;
		this.time = time;
		this.fileName = fileName;
		this.content = content;
	}

	public String getModuleName() {
		return moduleName;
	}

	/**
	 * The type must be a decimal int string; it is parsed on every call and a
	 * NumberFormatException comes from any other text.
	 */
	public int getModuleType() {
		return Integer.parseInt(moduleType);
	}

	/**
	 * The time is milliseconds since the epoch as a decimal string; each call gives a new Date.
	 */
	public Date getTime() {
		return new Date(Long.parseLong(time));
	}

	public String getFileName() {
		return fileName;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Built from the raw strings, e.g. "1__1700000000000__a.war", so the id repeats exactly what
	 * was given.
	 */
	public String toString() {
		return moduleType + "__" + time + "__" + fileName;
	}
}
