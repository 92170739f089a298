/*
 * Sends a serial number, a data string, a type string and a device id to a SOAP 1.1 web service,
 * and returns the reply's "result" field as a string. The endpoint comes from the authUrl config
 * entry.
 */
package com.dalbelia.lisence;

import com.config.AppConfig;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class CallWebService
{

    /**
     * Read once, when the class is initialised, so later config changes are not seen while the
     * class stays loaded.
     */
    private final static String URL = AppConfig.getAuthUrl();
    private static final String NAMESPACE = "http://webservice.example/";
    private static final String METHOD_NAME = "newCardAuthActivation";
    public static String post(String serialnumber, String mfpdata,String dateString,String deviceID) throws XmlPullParserException 
    {
        SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);
        //所需要的参数写在下面
        soapRequest.addProperty("serialnumber", serialnumber);
        soapRequest.addProperty("mfp", mfpdata);
        // The dateString argument goes out under the property name "type".
        soapRequest.addProperty("type", dateString);
        soapRequest.addProperty("deviceId",deviceID);
        SoapSerializationEnvelope envelope =
                new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = soapRequest;
        // Sets the same outgoing object that was already assigned to bodyOut just above.
        envelope.setOutputSoapObject(soapRequest);
        try
        {
             AndroidHttpTransport ht = new AndroidHttpTransport(URL);
             // Called with a null SOAP action.
             ht.call(null, envelope);
        }
        catch (IOException e)
        {
            // Transport and parse errors are logged here and not rethrown, and execution still
            // goes on to read the reply.
            System.out.println("Network is unreachable!");
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        // Casts the incoming body to SoapObject and converts its "result" property to a string.
        SoapObject resultSOAP = (SoapObject) envelope.bodyIn;
        return resultSOAP.getProperty("result").toString();
    }
}
