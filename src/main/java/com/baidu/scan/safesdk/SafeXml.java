/*
 * Builds XML parser objects for JAXP, JDOM2 and dom4j, with entity and DTD features set according
 * to a Level chosen at construction. Each getter calls the matching library constructor or factory
 * method. Unless level is NONE, it then passes the result to the private setter for that parser
 * type before returning it. The setters enable secure processing and turn off external general
 * entities, external parameter entities and external DTD loading. HIGH also turns on
 * disallow-doctype-decl, which makes any document with a DOCTYPE fail to parse; the JDOM2 setter
 * sets it at LOW as well.
 */
package com.baidu.scan.safesdk;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.dom4j.DocumentFactory;
import org.dom4j.io.SAXReader;
import org.jdom2.JDOMFactory;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.SAXHandlerFactory;
import org.jdom2.input.sax.XMLReaderJDOMFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * 防止XXE漏洞
 */
public class SafeXml {

    /**
     * Feature URIs passed to setFeature. The last two are Xerces feature names, so an
     * implementation that does not recognize them makes the setters throw.
     */
    public static final String FEATURE_SECURE_PROCESSING = "http://javax.xml.XMLConstants/feature/secure-processing";
    public static final String FEATURE_EXTERNAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
    public static final String FEATURE_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
    public static final String FEATURE_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
	public static final String FEATURE_DISALLOW_DTD = "http://apache.org/xml/features/disallow-doctype-decl";
	
	/**
	 * NONE skips the setters entirely. LOW applies every feature except disallow-doctype-decl
	 * (which JDOM2 builders still get). HIGH applies all of them.
	 */
	public enum Level{
		NONE, LOW, HIGH
	};
	
	// 是否开启防XXE漏洞，默认都开启
	private Level level = Level.HIGH;
	
	/**
	 * DocumentBuilderFactory.setFeature throws ParserConfigurationException for a feature it does
	 * not support. That exception propagates out of the getter, so no partly configured factory is
	 * returned.
	 */
	private void setDocumentBuilderFeatures(DocumentBuilderFactory factory) throws ParserConfigurationException {
	    // FEATURE_SECURE_PROCESSING
	    factory.setFeature(FEATURE_SECURE_PROCESSING, true);
	    
	    // FEATURE_EXTERNAL_ENTITIES FEATURE_PARAMETER_ENTITIES
	    factory.setFeature(FEATURE_EXTERNAL_ENTITIES, false);
	    // With parameter entities off, '%name;' references cannot pull in external declarations.
	    factory.setFeature(FEATURE_PARAMETER_ENTITIES, false);
	  
	    // FEATURE_EXTERNAL_DTD
	    factory.setFeature(FEATURE_EXTERNAL_DTD, false);
	    
	    // FEATURE_DISALLOW_DTD
	    if( level == Level.HIGH)
	    	factory.setFeature(FEATURE_DISALLOW_DTD, true);
	    
	}
	
	/**
	 * Unlike the other setters, this one does not check level, so LOW still sets
	 * disallow-doctype-decl on JDOM2 builders. It also declares no checked exception.
	 */
	private void setSAXBuilderFeatures(SAXBuilder builder) {
	    // FEATURE_SECURE_PROCESSING
	    builder.setFeature(FEATURE_SECURE_PROCESSING, true);
	    
	    // FEATURE_EXTERNAL_ENTITIES FEATURE_PARAMETER_ENTITIES
	    builder.setFeature(FEATURE_EXTERNAL_ENTITIES, false);
	    builder.setFeature(FEATURE_PARAMETER_ENTITIES, false);
	    
	    // FEATURE_EXTERNAL_DTD
	    builder.setFeature(FEATURE_EXTERNAL_DTD, false);
	    
	    // FEATURE_DISALLOW_DTD
	    builder.setFeature(FEATURE_DISALLOW_DTD, true);
	}
	
	/**
	 * SAXParserFactory.setFeature reports an unknown or unsupported feature with
	 * SAXNotRecognizedException or SAXNotSupportedException, and the getters declare both.
	 */
	private void setSAXParserFactoryFeatures(SAXParserFactory factory) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
	    // FEATURE_SECURE_PROCESSING
        factory.setFeature(FEATURE_SECURE_PROCESSING, true);
        
        // FEATURE_EXTERNAL_ENTITIES FEATURE_PARAMETER_ENTITIES
        factory.setFeature(FEATURE_EXTERNAL_ENTITIES, false);
        factory.setFeature(FEATURE_PARAMETER_ENTITIES, false);
        
        // FEATURE_EXTERNAL_DTD
        factory.setFeature(FEATURE_EXTERNAL_DTD, false);
        
        // FEATURE_DISALLOW_DTD
        if( level == Level.HIGH)
        	factory.setFeature(FEATURE_DISALLOW_DTD, true);
	    
	}
	
	/**
	 * Features are applied through the SAXReader, and any SAXException from an unsupported feature
	 * propagates to the caller.
	 */
	private void setSAXReaderFeatures(SAXReader reader) throws SAXException {
	    // FEATURE_SECURE_PROCESSING
        reader.setFeature(FEATURE_SECURE_PROCESSING, true);
        
        // FEATURE_EXTERNAL_ENTITIES FEATURE_PARAMETER_ENTITIES
        reader.setFeature(FEATURE_EXTERNAL_ENTITIES, false);
        reader.setFeature(FEATURE_PARAMETER_ENTITIES, false);
        
        // FEATURE_EXTERNAL_DTD
        reader.setFeature(FEATURE_EXTERNAL_DTD, false);
        
        // FEATURE_DISALLOW_DTD
        if( level == Level.HIGH)
        	reader.setFeature(FEATURE_DISALLOW_DTD, true);
	}
	
	/**
	 * Keeps the field default, Level.HIGH.
	 */
	public SafeXml(){
		
	}
	
	/**
	 * No null check is made. A null level passes the "!= NONE" tests but fails "== HIGH", so it
	 * behaves like LOW.
	 */
	public SafeXml(Level level) {
		this.level = level;
	}
	
	public DocumentBuilderFactory getDocumentBuilderFactory() throws ParserConfigurationException {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // With NONE, the factory is returned exactly as newInstance made it.
	    if(level != Level.NONE) {
	    	setDocumentBuilderFeatures(factory);
	    }
	    return factory;
	}
	
	public DocumentBuilderFactory getDocumentBuilderFactory( String factoryClassName, ClassLoader classLoader) throws ParserConfigurationException {
	    // The named implementation must support every feature set below, or
	    // ParserConfigurationException is thrown.
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(factoryClassName, classLoader);
	    if(level != Level.NONE) {
	    	setDocumentBuilderFeatures(factory);
	    }
	    return factory;
	}
	
	public SAXBuilder getSAXBuilder() {
	    SAXBuilder builder = new SAXBuilder();
	    if( level != Level.NONE) {
	    	setSAXBuilderFeatures(builder);
	    }
	    return builder;
    }
	
	public SAXBuilder getSAXBuilder(boolean validate) {
        // The validate flag is passed to the JDOM2 constructor; the features are set the same way
        // as without it.
        SAXBuilder builder = new SAXBuilder(validate);
        if( level != Level.NONE) {
        	setSAXBuilderFeatures(builder);
        }
        return builder;
    }
	
	public SAXBuilder getSAXBuilder(
            String saxDriverClassName ) {
        // Builder backed by the named SAX driver class; the features are applied to it in the same
        // way.
        SAXBuilder builder = new SAXBuilder( saxDriverClassName );
        if( level != Level.NONE) {
        	setSAXBuilderFeatures(builder);
        }
        return builder;
    }
	
	public SAXBuilder getSAXBuilder(
            String saxDriverClassName, boolean validate ) {
        // Named SAX driver plus the validate flag, configured like the other builders.
        SAXBuilder builder = new SAXBuilder( saxDriverClassName, validate );
        if( level != Level.NONE) {
        	setSAXBuilderFeatures(builder);
        }
        return builder;
    }
	
	public SAXBuilder getSAXBuilder(XMLReaderJDOMFactory xmlReaderFactory) {
        // The caller's reader factory is kept, and the features are set on the builder.
        SAXBuilder builder = new SAXBuilder(xmlReaderFactory);
        if( level != Level.NONE) {
        	setSAXBuilderFeatures(builder);
        }
        return builder;
    }
	
	public SAXBuilder getSAXBuilder(
			XMLReaderJDOMFactory xmlReaderFactory,
            SAXHandlerFactory saxHandlerFactory,
            JDOMFactory jdomFactory ) {
        // All three caller-supplied factories are passed through unchanged; only the builder's
        // features are set.
        SAXBuilder builder = new SAXBuilder( xmlReaderFactory, saxHandlerFactory, jdomFactory );
        if( level != Level.NONE) {
        	setSAXBuilderFeatures(builder);
        }
        return builder;
    }
	
	public SAXParserFactory getSAXParserFactory() throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // A braceless if: only the setter call depends on the level test.
	    if(level != Level.NONE)
	    	setSAXParserFactoryFeatures(factory);
	    return factory;
	}
	
	public SAXParserFactory getSAXParserFactory(String factoryClassName, ClassLoader classLoader) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
	    SAXParserFactory factory = SAXParserFactory.newInstance(factoryClassName, classLoader);
	    if(level != Level.NONE)
	    	setSAXParserFactoryFeatures(factory);
	    return factory;
	}
	
	public SAXReader getSAXReader() throws SAXException {
		// dom4j reader with default settings, configured unless level is NONE.
		SAXReader saxReader = new SAXReader();
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(boolean validating) throws SAXException {
		// The validating flag is passed to dom4j, and the features are applied regardless of its
		// value.
		SAXReader saxReader = new SAXReader(validating);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(DocumentFactory factory) throws SAXException {
		// The caller's DocumentFactory is kept; the features apply to the reader.
		SAXReader saxReader = new SAXReader(factory);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(DocumentFactory factory, boolean validating) throws SAXException {
		SAXReader saxReader = new SAXReader(factory, validating);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(String xmlReaderClassName) throws SAXException {
		// dom4j uses the named XMLReader class, which must accept the Xerces feature names or
		// setFeature throws.
		SAXReader saxReader = new SAXReader(xmlReaderClassName);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(String xmlReaderClassName, boolean validating) throws SAXException {
		SAXReader saxReader = new SAXReader(xmlReaderClassName, validating);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(XMLReader xmlReader) throws SAXException {
		// The reader wraps the caller's XMLReader, so setting features here changes that same
		// XMLReader instance.
		SAXReader saxReader = new SAXReader(xmlReader);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
	
	public SAXReader getSAXReader(XMLReader xmlReader, boolean validating) throws SAXException {
		// Same as above, with dom4j's validating flag also set.
		SAXReader saxReader = new SAXReader(xmlReader, validating);
		if( level != Level.NONE)
			setSAXReaderFeatures(saxReader);
		return saxReader;
	}
}
