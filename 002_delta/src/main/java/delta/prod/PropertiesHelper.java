package delta.prod;

import java.io.IOException;
import java.util.Properties;

public class PropertiesHelper
{
    

    public Properties getDeltaProperties() throws IOException
	{
	    Properties properties = new Properties();
        
	    // Each call builds a fresh Properties from delta.properties on the classpath.
	    properties.load(getClass().getClassLoader().getResourceAsStream("delta.properties"));
	    return properties;
	}
}
