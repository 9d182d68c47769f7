/*
 * Loads the collector's test configuration from a settings.xml file in app private storage, first
 * copying it from the bundled asset when no copy exists, and parses it with dom4j. The id of each
 * module element under the first module_list decides whether it becomes a list of HTTP, video,
 * speed test or ping entries. The first run_setting element sets the automatic-test switches.
 * Failures are logged and reported through a false return rather than thrown, so callers must
 * check the boolean.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DeviceConfig implements Serializable
{
	/**
	 * Raw lists: module2List holds HttpRequestConfig, module3List VideoPlayerParams, module4List
	 * SpeedTestConfig, and paramList PingConfig from module 5.
	 */
	private List module2List;
	private List module3List;
	private List module4List;
	private List paramList;

	/**
	 * Defaults that apply until a run_setting is parsed; autoOtherTestEnable is never read from
	 * the file, and speed test is the only switch on by default.
	 */
	private boolean autoPingTestEnable      = false;
	private boolean autoDnsTestEnable       = false;
	private boolean autoSpeedTestEnable     = true;
	private boolean autoTracerouteEnable    = false;
	private boolean autoOtherTestEnable     = false;
	private boolean autoBrowserTestEnable   = false;
	private boolean autoVideoTestEnable     = false;
	
	/**
	 * Turns each item child into a StringPair of its name attribute and its full text content, so
	 * an item named a with text b gives key a and value b. An item without a name attribute throws
	 * inside the loop, and the whole module then yields null instead of a partial list.
	 */
	private static List parseItems(Element element)
	{
		List itemList = new ArrayList();

		try
		{
			List itemElList = element.elements("item");
			for(int j = 0; j < itemElList.size(); j++)
			{
				Element itemEl = (Element)itemElList.get(j);

				StringPair itemVal = new StringPair((byte) 0);
				itemEl.attributeValue("id");
				itemVal.key = itemEl.attributeValue("name").toString();
				itemVal.value = itemEl.getStringValue().toString();
				itemList.add(itemVal);
			}

			return itemList;
		}
		catch(Exception exception)
		{
			FileLogger.logThrowable("DeviceConfig", exception);
		}

		return null;
	}
	
	public void setModule2List(List module2List1)
	{
	    module2List = module2List1;
	}
	
	public boolean isAutoSpeedTestEnable()
	{
		return autoSpeedTestEnable;
	}
	
    /**
     * Returns false only when the asset copy fails or the file cannot be read or parsed; otherwise
     * the result is whatever parseDocument reports.
     */
    public boolean loadFromLocal(Context context)
    {
        boolean flag = true;
		FileLogger.error("DeviceConfig", "loadFromLocal start");
		
        File file = context.getFileStreamPath("settings.xml");
        if(!file.exists())
        {
			FileLogger.error("DeviceConfig", "copy settings.xml");

        	// An existing private copy is always used as it is and is never refreshed from the
        	// asset.
        	if(!AssetUtils.copyAssetToFile(context, "settings.xml", file))
            {
				FileLogger.error("DeviceConfig", "failed copy settings.xml");

            	flag = false;
            	return flag;
            }
           
           	file = context.getFileStreamPath("settings.xml");
        } 
    		
        SAXReader saxread = new SAXReader();
        // Do not resolve external entities while parsing the settings file
        try
        {
            saxread.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxread.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch(SAXException e)
        {
			// If the parser does not support these features, the error is logged and parsing goes
			// ahead anyway.
			FileLogger.logThrowable("DeviceConfig", e);
        }
        Document doc;
        
        try
        {
            doc = saxread.read(file);
            doc.normalize();
            
            flag = parseDocument(doc);
        }
        catch(DocumentException e)
        {
			FileLogger.logThrowable("DeviceConfig", e);

            flag = false;
        }

        return flag;
    }
    
    /**
     * Every failure, such as a missing module_list or run_setting, a module without an id or a
     * missing switch element, lands in the single catch and gives false. Fields set before the
     * failure keep their new values.
     */
    public boolean parseDocument(Document doc)
    {
        boolean flag = true;

		FileLogger.info("DeviceConfig", "parseDoc");
        
        try
        {
            Element rootEl = doc.getRootElement();
        	Element moduleListEl = null;
        	
            List moduleList = rootEl.elements("module_list");
            // Only the first module_list counts; without one, get(0) throws and none of the
            // switches is read.
            moduleListEl = (Element)moduleList.get(0);
            List mList = moduleListEl.elements("module");
            for(int i = 0; i < mList.size(); i++)
            {
                Element mEl = (Element)mList.get(i);
                // Modules with an id other than 2 to 5 are skipped; a repeated id replaces the
                // list set by the earlier module.
                String id = mEl.attributeValue("id").toString();

                if(id.equals("2"))
                {
                	List tmplist = new ArrayList();
                    List itemList = parseItems(mEl);
               		// A null from parseItems leaves the list empty, and that empty list still
               		// replaces any earlier one.
               		if (itemList != null)
               		{
	                    for(int j = 0; j < itemList.size(); j++)
	                    {
	            			HttpRequestConfig module2 = new HttpRequestConfig();
	                    	// The item's name becomes the cookie and its text the URL.
	                    	module2.setCookie(((StringPair)itemList.get(j)).key);
	                    	module2.setUrl(((StringPair)itemList.get(j)).value);
	                    	tmplist.add(module2);
	                    }
                    }

                    setModule2List(tmplist);
                }
                else if(id.equals("3"))
                {
                	List tmplist = new ArrayList();
                    List itemList = parseItems(mEl);
               		if (itemList != null)
               		{
	                    for(int j = 0; j < itemList.size(); j++)
	                    {
	            			VideoPlayerParams module3 = new VideoPlayerParams();
	                    	module3.setName(((StringPair)itemList.get(j)).key);
	                    	module3.setUrl(((StringPair)itemList.get(j)).value);
	                    	// Video entries loaded from the file never autoplay.
	                    	module3.setAutoPlay(false);
	                    	tmplist.add(module3);
	                    }
               		}

               		setModule3List(tmplist);
                }
                else if(id.equals("4"))
                {
                	List tmplist = new ArrayList();
                    List itemList = parseItems(mEl);
               		if (itemList != null)
               		{
	                    for(int j = 0; j < itemList.size(); j++)
	                    {
	            			SpeedTestConfig module4 = new SpeedTestConfig();
	                    	// Unlike the other modules, the text becomes the host and the name
	                    	// attribute becomes the path.
	                    	module4.setHost(((StringPair)itemList.get(j)).value);
	                    	module4.setPath(((StringPair)itemList.get(j)).key);
	                    	tmplist.add(module4);
	                    }
               		}
               		
                    setModule4List(tmplist);
                }
                else if(id.equals("5"))
                {
                    List tmplist = new ArrayList();
                    List itemList = parseItems(mEl);
               		if (itemList != null)
               		{
	                    for(int j = 0; j < itemList.size(); j++)
	                    {
	            			PingConfig module5 = new PingConfig();
	            			// The item name is ignored, and every ping entry gets the same fixed
	            			// timeout value of 3.
	            			module5.setTimeoutSeconds(3);
	                    	module5.setTarget(((StringPair)itemList.get(j)).value);
	                    	tmplist.add(module5);
	                    }
               		}
               		
               		FileLogger.info("DeviceConfig", "param_list" + tmplist.size());
                    setParamList(tmplist);
                }
            }

            List runSettingList = rootEl.elements("run_setting");
            Element runSettingEl = (Element)runSettingList.get(0);

            Element autoSpeedTestEnableEl = runSettingEl.element("autoSpeedTestEnable");
            // parseBoolean gives true only for the text true in any letter case, so any other
            // text, blank included, turns the switch off. A missing element throws here and skips
            // the remaining switches.
            autoSpeedTestEnable = Boolean.parseBoolean(autoSpeedTestEnableEl.getStringValue());

            Element autoBrowserTestEnableEl = runSettingEl.element("autoBrowserTestEnable");
            autoBrowserTestEnable = Boolean.parseBoolean(autoBrowserTestEnableEl.getStringValue());
            
            Element autoVideoTestEnableEl = runSettingEl.element("autoVideoTestEnable");
            autoVideoTestEnable = Boolean.parseBoolean(autoVideoTestEnableEl.getStringValue());

            Element autoPingTestEnableEl = runSettingEl.element("autoPingTestEnable");
            autoPingTestEnable = Boolean.parseBoolean(autoPingTestEnableEl.getStringValue());

            Element autoDnsTestEnableEl = runSettingEl.element("autoDnsTestEnable");
            autoDnsTestEnable = Boolean.parseBoolean(autoDnsTestEnableEl.getStringValue());

            // This element is named autoTracerouteEnable, without the Test suffix that the other
            // switch elements carry.
            Element autoTracerouteTestEnableEl = runSettingEl.element("autoTracerouteEnable");
            autoTracerouteEnable = Boolean.parseBoolean(autoTracerouteTestEnableEl.getStringValue());
        }
        catch(Exception exception)
        {
			FileLogger.logThrowable("DeviceConfig", exception);

            flag = false;
        }

        return flag;
    }

	public void setParamList(List paramList1)
	{
	    paramList = paramList1;
	}

	public void setModule4List(List module4List1)
	{
	    module4List = module4List1;
	}

	public void setModule3List(List module3List1)
	{
	    module3List = module3List1;
	}
}
