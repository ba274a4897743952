// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration2.YAMLConfiguration;

public class FileConfiguration extends YAMLConfiguration {

	private final File file;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header;
	private boolean copyHeader;

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				read(in);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public void header(String header) {
		this.header = header;
	}

	public void copyHeader(boolean copyHeader) {
		this.copyHeader = copyHeader;
	}

	/**
	 * Copies only defaults added before this call, at call time; Bukkit applies the flag when
	 * saving, and its reads fall back to defaults either way, which this stub never does.
	 */
	public void copyDefaults(boolean copyDefaults) {
		defaults.forEach((path, value) -> {
			if (copyDefaults && !containsKey(path)) {
				setProperty(path, value);
			}
		});
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public boolean contains(String path) {
		return getKeys(path).hasNext();
	}

	public List<String> getStringList(String path) {
		return Arrays.asList(getStringArray(path));
	}

	public void save() {
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			if (copyHeader) {
				out.write(header.replaceAll("(?m)^", "# "));
			}
			write(out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
