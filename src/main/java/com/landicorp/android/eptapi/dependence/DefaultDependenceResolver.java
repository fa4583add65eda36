/*
 * Loads XML that records, for each class and method, which modules it depends on and a since value
 * for each. It keeps the parsed entries in one shared singleton and answers lookups by class path,
 * method name and optional signature. It can also turn the list back into text and collect module
 * names. Every loadDependenceXml call appends to the same list, so repeated loads pile up. Lookups
 * return the first class whose name matches.
 */
package com.landicorp.android.eptapi.dependence;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDependenceResolver implements DependenceResolver {
	/**
	 * Created eagerly when the class loads. Every caller of getInstance shares this one list.
	 */
	private static DependenceResolver sInstance = new DefaultDependenceResolver();

	/**
	 * Holds classes in document order, across every load. Duplicate names are kept, and
	 * getClassDependence only ever sees the first of them.
	 */
	private List<ClassDependence> classDependences = new ArrayList<ClassDependence>();

	private DefaultDependenceResolver() {
	}

	public static DependenceResolver getInstance() {
		return sInstance;
	}
	
	@Override
	public String descriptDependence() {
		// Writes each class as a class element holding its dependents, then nested method elements
		// holding their own dependents. There is no enclosing root element, and method signatures
		// are not written out.
		StringBuffer sb = new StringBuffer();
		for (ClassDependence classDependence : classDependences) {
			sb.append("<class name=\"").append(classDependence.getName()).append("\">").append("\n");
			Map<String, String> classDependents = classDependence.getDependents();
			for (String module : classDependents.keySet()) {
				sb.append("\t").append("<dependent module=\"").append(module).append("\" ").append("since=\"")
						.append(classDependents.get(module)).append("\"/>").append("\n");
			}
			for (MethodDependence methodDependence : classDependence.getMethodDependences()) {
				sb.append("\t").append("<method name=\"").append(methodDependence.getName()).append("\">").append("\n");
				Map<String, String> methodDependents = methodDependence.getDependents();
				for (String module : methodDependents.keySet()) {
					sb.append("\t\t").append("<dependent module=\"").append(module).append("\" ").append("since=\"")
							.append(methodDependents.get(module)).append("\"/>").append("\n");
				}
				sb.append("\t").append("</method>").append("\n");
			}

			sb.append("</class>").append("\n");
		}

		return sb.toString();
	}

	@Override
	public void loadDependenceXml(String path) throws Exception {
		// A null path is ignored silently rather than treated as an error.
		if (path == null)
			return;
		
		// The path is resolved by this class's class loader against the classpath. A missing
		// resource gives a null stream, which the overload below ignores.
		loadDependenceXml(getClass().getClassLoader().getResourceAsStream(path));
	}

	@Override
	public void loadDependenceXml(InputStream is) throws Exception {
		if (is == null)
			return;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Reads the whole stream but does not close it, so the caller still owns it.
		Document doc = builder.parse(is);
		Element rootElement = doc.getDocumentElement();
		// Matches class elements at any depth under the root, in document order, not only direct
		// children.
		NodeList classItems = rootElement.getElementsByTagName("class");
		for (int i = 0; i < classItems.getLength(); i++) {
			Node classNode = classItems.item(i);

			// The name attribute is required. If it is missing, getNamedItem returns null and the
			// call throws a NullPointerException.
			String className = classNode.getAttributes().getNamedItem("name").getNodeValue();
			ClassDependence classDependence = new ClassDependence(className);

			// Only direct children are scanned. Text and whitespace nodes match neither tag and
			// are skipped.
			NodeList classChildNodes = classNode.getChildNodes();
			for (int j = 0; j < classChildNodes.getLength(); j++) {
				Node classChildNode = classChildNodes.item(j);
				String classChildNodeTag = classChildNode.getNodeName();
				if ("dependent".equals(classChildNodeTag)) {
					// Both module and since are required here, just as name is for class elements.
					String module = classChildNode.getAttributes().getNamedItem("module").getNodeValue();
					String since = classChildNode.getAttributes().getNamedItem("since").getNodeValue();
					classDependence.addDependent(module, since);
				}
				
				if ("method".equals(classChildNodeTag)) {
					String methodName = classChildNode.getAttributes().getNamedItem("name").getNodeValue();
					MethodDependence methodDependence = new MethodDependence(className, methodName);
					
					// The signature is optional. When it is absent the method counts as unsigned,
					// which makes it a fallback match in getMethodDependence.
					Node signatureNode = classChildNode.getAttributes().getNamedItem("signature");
					if (signatureNode != null) {
						methodDependence.setSignature(signatureNode.getNodeValue());
					}

					NodeList methodChildNodes = classChildNode.getChildNodes();
					for (int k = 0; k < methodChildNodes.getLength(); k++) {
						Node methodChildNode = methodChildNodes.item(k);
						if ("dependent".equals(methodChildNode.getNodeName())) {
							String module = methodChildNode.getAttributes().getNamedItem("module").getNodeValue();
							String since = methodChildNode.getAttributes().getNamedItem("since").getNodeValue();
							methodDependence.addDependent(module, since);
						}
					}
					classDependence.getMethodDependences().add(methodDependence);
				}
			}
			// A class is added only after all its children have parsed. If a later class fails,
			// the classes already added stay loaded.
			classDependences.add(classDependence);
		}

		
	}

	@Override
	public ClassDependence getClassDependence(String classPath) {
		// Converts a dotted name to slash form, for example "com.a.B" becomes "com/a/B". Names
		// stored from the XML are compared exactly, so they must use slashes. A null classPath
		// throws.
		String newClassPath = classPath.replace('.', '/');
		for (ClassDependence dependence : classDependences) {
			if (newClassPath.equals(dependence.getName())) {
				return dependence;
			}
		}
		return null;
	}

	@Override
	public MethodDependence getMethodDependence(String classPath, String methodName) {
		// Passing a null signature means a lone unsigned method still matches. A lone signed
		// method never does, and with several candidates the last unsigned one is chosen.
		return getMethodDependence(classPath, methodName, null);
	}

	@Override
	public MethodDependence getMethodDependence(String classPath, String methodName, String methodSignature) {
		ClassDependence classDependence = getClassDependence(classPath);
		if (classDependence == null) {
			return null;
		}
		
		List<MethodDependence> allMethodDependences = classDependence.getMethodDependences();
		List<MethodDependence> meetMethodDependences = new ArrayList<MethodDependence>();

		for (MethodDependence methodDependence : allMethodDependences) {
			// Candidates are matched by method name only. Their order follows the XML.
			if (methodName.equals(methodDependence.getName())) {
				meetMethodDependences.add(methodDependence);
			}
		}

		int meetSize = meetMethodDependences.size();
		if (meetSize < 1) {
			return null;
		}
		
		if (meetSize == 1) {
			MethodDependence methodDependence = meetMethodDependences.get(0);
			// A single unsigned candidate matches any requested signature. A signed one must equal
			// it exactly.
			if (methodDependence.hasSignature() && !methodDependence.getSignature().equals(methodSignature)) {
				return null;
			}
			
			return methodDependence;
		}

		// An exact signature match wins at once. Otherwise the last unsigned candidate seen is
		// returned. For example, with [unsigned A, signed "(I)V", unsigned B], a request for
		// "(I)V" gives the signed entry, "(J)V" gives B, and if there were no unsigned entries it
		// would give null.
		if (meetSize > 1) {
			MethodDependence methodDependence = null;
			for (MethodDependence m : meetMethodDependences) {
				if (!m.hasSignature()) {
					methodDependence = m;
					continue;
				}
				
				if (m.getSignature().equals(methodSignature)) {
					methodDependence = m;
					break;
				}
			}
			return methodDependence;
		}
		
		return null;
	}

	@Override
	public List<Dependence> getAllDependences() {
		// Lists all classes first, then each class's methods grouped in class order.
		List<Dependence> dependences = new ArrayList<Dependence>();
		dependences.addAll(classDependences);
		for (ClassDependence classDependence : classDependences) {
			dependences.addAll(classDependence.getMethodDependences());
		}
		return dependences;
	}
	
	@Override
	public Set<String> getAllModuleNames() {
		// A TreeSet keeps the names sorted and removes duplicates across classes and methods.
		Set<String> moduleNames = new TreeSet<String>();
		for (ClassDependence classDependence : classDependences) {
			addModuleName(moduleNames, classDependence.getDependents());
			for (MethodDependence methodDependence : classDependence.getMethodDependences()) {
				addModuleName(moduleNames, methodDependence.getDependents());
			}
		}
		return moduleNames;
	}
	
	private void addModuleName(Set<String> moduleNames, Map<String, String> dependents) {
		for (String module : dependents.keySet()) {
			// Skipping null matters, because a TreeSet with natural ordering throws on a null
			// element. Empty names are dropped as well.
			if (module == null || "".equals(module)) {
				continue;
			}
			moduleNames.add(module);
		}
	}
}
