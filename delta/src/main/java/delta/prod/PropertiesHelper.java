/*
 * Loads delta.properties from the classpath through this class's loader, and the stream is closed
 * even when loading fails.
 */
package delta.prod;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHelper
{
    

    public Properties getDeltaProperties() throws IOException
	{
	    Properties properties = new Properties();
        
	    InputStream in = getClass().getClassLoader().getResourceAsStream("delta.properties");
	    try {
	        properties.load(in);
	    } finally {
	        in.close();
	    }
	    return properties;
	}
}
