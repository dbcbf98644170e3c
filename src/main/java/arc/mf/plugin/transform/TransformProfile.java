/*
 * Mutable record of a named transform profile: the transformer it uses, a description, its
 * supported output MIME types and the names of its dependencies. Both list fields start as null.
 * The add methods create an ArrayList on first use, while the set methods install the caller's
 * list itself, so later adds go into that list. The getters hand back the internal lists directly,
 * and null from them means nothing was ever added or set.
 */
package arc.mf.plugin.transform;

import java.util.ArrayList;
import java.util.List;

public class TransformProfile {

	private String _name;
	private String _transformer;
	private String _description;
	private List<String> _outputMimeTypes;
	private List<String> _dependencies;

	/**
	 * Leaves name, description and both lists null until the setters or add methods fill them.
	 */
	public TransformProfile() {
		this(null, null);
	}

	public TransformProfile(String name) {
		this(name, null);
	}

	public TransformProfile(String name, String description) {
		_name = name;
		_description = description;
	}

	public String name() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String transformer() {
		return _transformer;
	}

	public void setTransformer(String transformer) {
		_transformer = transformer;
	}

	public String description() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public List<String> supportedOutputTypes() {
		return _outputMimeTypes;
	}

	public void addSupportedOutputType(String type) {
		if (_outputMimeTypes == null) {
			_outputMimeTypes = new ArrayList<String>();
		}
		_outputMimeTypes.add(type);
	}

	public void setSupportedOutputTypes(List<String> types) {
		_outputMimeTypes = types;
	}

	public List<String> dependencies() {
		return _dependencies;
	}

	public void addDependency(String dependency) {
		if (_dependencies == null) {
			_dependencies = new ArrayList<String>();
		}
		_dependencies.add(dependency);
	}

	public void setDependencies(List<String> dependencies) {
		_dependencies = dependencies;
	}

	/**
	 * Lists that were never created print as null here.
	 */
	public String toString() {
		return "TransformProfile [name=" + name() + ", _description=" + description() + ", supportedOutputTypes="
				+ supportedOutputTypes() + ", dependencies=" + dependencies() + "]";
	}
}
