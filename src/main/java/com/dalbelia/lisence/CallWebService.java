package com.dalbelia.lisence;

import com.config.AppConfig;

import java.io.IOException;

import org.b.a.g;
import org.b.a.i;
import org.b.b.a_2;
import org.xmlpull.v1.XmlPullParserException;

public class CallWebService
{

    private final static String URL = AppConfig.getAuthUrl();
    private static final String NAMESPACE = "http://webservice.example/";
    private static final String METHOD_NAME = "newCardAuthActivation";
    public static String post(String serialnumber, String mfpdata,String dateString,String deviceID) throws XmlPullParserException 
    {
        g soapRequest = new g(NAMESPACE, METHOD_NAME);
        //所需要的参数写在下面
        soapRequest.a("serialnumber", serialnumber);
        soapRequest.a("mfp", mfpdata);
        soapRequest.a("type", dateString);
        soapRequest.a("deviceId",deviceID);
        i envelope = new i(110);
        envelope.b = soapRequest;
        envelope.a(soapRequest);
        try
        {
             a_2 ht = new a_2(URL);
             ht.a(null, envelope);
        }
        catch (IOException e)
        {
            System.out.println("Network is unreachable!");
        }
        catch (org.d.a.a_2 e)
        {
            e.printStackTrace();
        }
        g resultSOAP = (g) envelope.a;
        return resultSOAP.a("result").toString();
    }
}
