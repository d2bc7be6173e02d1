/*
 * Builds one Cache and CacheInfo from a LOC document. startDocument creates empty objects. The id
 * attribute of name selects either a new cache code or an existing Model cache to update. coord
 * sets the parking position, and end tags fill in name, difficulty, terrain and size. endDocument
 * completes the cache and adds it unless it was already known.
 */
package com.elviza.view.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LOCContentHandler extends MyContentHandler {
	
	String curContent;
	
	Cache cache;
	CacheInfo cacheInfo;

	String descr;
	
	boolean isUpdate = false;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName != null) {
			System.out.println("<" + qName + ">");
			
			if (qName.equals("name")) {
				// The cache code comes from the id attribute; for a locked known cache the fresh
				// objects are filled but never added, because isUpdate is set.
				if (Model.getModel().containsCache(attributes.getValue("id"))) {
					isUpdate = true;
					if (!Model.getModel().getCache(attributes.getValue("id")).get_locked()) {
						cache = Model.getModel().getCache(attributes.getValue("id"));
						cacheInfo = Model.getModel().get_cacheinfo(cache.get_id());
					}
				} else {
					cache.set_gcCode(attributes.getValue("id"));
				}
			
			} else if (qName.equals("coord")) {
				// The coordinate is stored as parking; handleCompletion later copies it into the
				// cache location for caches that are neither multi nor puzzle.
				cache.get_parking().latitude = Double.parseDouble(attributes.getValue("lat"));
				cache.get_parking().longitude = Double.parseDouble(attributes.getValue("lon"));
			}
		}
		curContent = "";
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		System.out.println(curContent);
		System.out.println("</" + (uri != null ? qName : localName) + ">");
		if (qName != null) {
			if (qName.equals("name")) {
				// The element text becomes the name even on an update, replacing the stored name.
				cache.set_name(curContent);
			} else if (qName.equals("difficulty")){
				cache.set_difficulty(Double.parseDouble(curContent));
			} else if (qName.equals("terrain")){
				cache.set_terrain(Double.parseDouble(curContent));
			} else if (qName.equals("container")){
				// XML Definition   micro=2, regular=3, large=4, other=6, small=8
				switch(Integer.parseInt(curContent)) {
				// Container codes not listed, such as 1 or 5, leave the size unchanged. Text that
				// is not an integer makes parseInt throw NumberFormatException.
				case 2: cache.set_size(1); 
					break;
				case 3: cache.set_size(3);
					break;
				case 4: cache.set_size(4);
					break;				
				case 6: cache.set_size(5);
					break;
				case 8: cache.set_size(2);
					break;
				}				
			}
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		curContent = "";
		// Objects are created here so startElement can write into them before any update check
		// replaces them.
		cache = new Cache();
		cacheInfo = new CacheInfo(-1);
	}
	
	@Override
	public void endDocument() throws SAXException {
		
		handleCompletion(cache, cacheInfo);
		
		if (!isUpdate)
			Model.getModel().add_cache(cache, cacheInfo);		
	}
		
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		curContent += new String(ch, start, length);
	}
}
