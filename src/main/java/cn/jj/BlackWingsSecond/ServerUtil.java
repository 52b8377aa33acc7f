/*
 * Static helpers for reading the first line of an asset, posting an update check and parsing its
 * XML reply, and DES-decrypting hex text. The update path starts with requestUpdate, which returns
 * the GBK-decoded body or "-1". parseUpdateXml then turns the LastVersion element into a table, or
 * null. The decryption path runs hexToBytes into desDecrypt, and desDecryptToString wraps that so
 * any failure comes back as null.
 */
package cn.jj.BlackWingsSecond;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServerUtil {

    /**
     * Key under which PurchaseListener stores the billing result code in the event table.
     */
    public static String stateKey = "state";
    public static String separator = "~";
    public static String updateUrl = "http://update.example/mobile/android/update.php?";
    
    /**
     * 读取第一行
     */
    public static String readAssetLine(Context context, String filePath) {
        
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        String ret = null;
        
        try {
            is = context.getAssets().open(filePath);    //打开assets目录下的文件
            isr = new InputStreamReader(is);
            bfr = new BufferedReader(isr);
            // Only the first line is read. An empty asset gives null, and so does any failure to
            // open or read it.
            ret = bfr.readLine();
            bfr.close();
            isr.close();    //关闭流
            is.close();         
        } catch (Exception e) {
            // Failures are printed and reach the caller only as a null result.
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * 请求升级
     */
    public static String requestUpdate( String cur_ver,String gameid,String platform,String promoter,int screenwidth,int screenheight,String mobile_model,String sysversion,String imei,String imsi,String iccid ) {
        
    	// The timeouts are in milliseconds and bound how long the POST can block the calling
    	// thread.
    	int timeoutConnection = 4000;
    	int timeoutSocket = 5000;
    	BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
		// Stays "-1" unless a 200 response is read in full; PayCenter checks for exactly this
		// value.
		String ret = "-1";
		
		try {
		
		    StringBuffer buffer = new StringBuffer();
			
			// Null device identifiers are sent as empty fields rather than being left out of the
			// form.
			if(imei == null)
				imei="";
			if(imsi == null)
				imsi="";
			if(iccid == null)
				iccid="";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("cur_ver", cur_ver));
			nvps.add(new BasicNameValuePair("gameid", gameid));
			nvps.add(new BasicNameValuePair("platform", platform));
			nvps.add(new BasicNameValuePair("promoter", promoter));
			// The screen size is sent as width "x" height; for example, 720 and 1280 become
			// "720x1280".
			nvps.add(new BasicNameValuePair("screen", String.valueOf(screenwidth)+"x"+String.valueOf(screenheight)));
			nvps.add(new BasicNameValuePair("mode", mobile_model));
			nvps.add(new BasicNameValuePair("sys_ver", sysversion));
			nvps.add(new BasicNameValuePair("imei", imei));
			nvps.add(new BasicNameValuePair("imsi", imsi));
			nvps.add(new BasicNameValuePair("iccid", iccid));
			UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
			HttpPost httpPost = new HttpPost(updateUrl);
			
			httpPost.setEntity(uefEntity);

			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				// The reply is decoded as GBK, while the request body is UTF-8 form encoded.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						entity.getContent(), "GBK"));
				String line = null;
				// readLine drops line breaks, so the lines are joined with no separator in
				// between.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				reader.close();
				
				ret = buffer.toString();
			}
		}
		catch( Exception e ) {
		    e.printStackTrace();
		}
		// This sits after the catch, so the connection manager is shut down on both success and
		// failure.
		httpClient.getConnectionManager().shutdown();
		
		return ret;
    }
    
    public static Hashtable parseUpdateXml(String verid, String xml) {
        
        Hashtable ret = new Hashtable();
        boolean result = false;
        
        // verid must be an integer string; this parse sits outside the try, so a bad value throws
        // NumberFormatException to the caller.
        int _verid = Integer.valueOf(verid);
        
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // DOCTYPE declarations are rejected where the parser supports this feature; if it
                // does not, parsing goes on without it, and entity references are still left
                // unexpanded.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该特性
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            Document rootDocument = documentBuilder.parse(new InputSource(new StringReader(xml)));
            
            Element rootElement = rootDocument.getDocumentElement();
            
            NodeList nodeListRoot = rootElement.getChildNodes();
            if(null != nodeListRoot && nodeListRoot.getLength() >= 1) {
                // Only the root's first child is checked, so whitespace text before LastVersion
                // becomes a #text node and the method returns null.
                Node node = nodeListRoot.item(0);       //<LastVersion>
                if("LastVersion".equals(node.getNodeName())) {
                    
                    NodeList nodeList = node.getChildNodes();   // LastVersion's child
                    
                    int len = nodeList.getLength();
                    // Children with names other than the five handled below are skipped, and a
                    // repeated name overwrites the earlier value.
                    for(int i = 0; i < len; i++) {
                        Node child = nodeList.item(i);
                        if("VersionID".equals(child.getNodeName()) ) {
                            ret.put("VersionID", child.getTextContent());
                            int gameVersionID = Integer.valueOf(child.getTextContent());
                            // An update applies when the server's VersionID is greater than the
                            // current one, for example 12 against 10, or when Compulsory is above
                            // zero even if the version is not newer.
                            if(gameVersionID > _verid)
                                result = true;
                        } else if("FileURL".equals(child.getNodeName()) ) {
                            ret.put("FileURL", child.getTextContent());
                        } else if("HashCode".equals(child.getNodeName()) ) {
                            ret.put("HashCode", child.getTextContent());
                        } else if("Comment".equals(child.getNodeName()) ) {
                            ret.put("Comment", child.getTextContent());
                        } else if("Compulsory".equals(child.getNodeName()) ) {
                            ret.put("Compulsory", child.getTextContent());
                            if(Integer.valueOf(child.getTextContent()) > 0) {
                                result = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or number error, such as a non-numeric VersionID, makes the whole result
            // null.
            return null;
        }
        
        // The table is returned only if some field set the flag; for example, VersionID 10 against
        // current 10 with Compulsory 0 gives null.
        if(!result || ret.isEmpty()) {
            ret = null;
        }
        
        return ret;
    }
    
    public static byte[] hexToBytes(String data) {
        byte[] d = data.getBytes();
        // The length is counted in bytes of the default charset and must be even, since two hex
        // digits make one byte; for example, "0aff" becomes two bytes.
        if (d.length % 2 != 0) throw new IllegalArgumentException("error!");
        byte[] ret = new byte[d.length / 2];
        for (int i = 0; i < d.length; i += 2) {
            String s = new String(d, i, 2);
            // parseInt gives a value from 0 to 255, and the byte cast keeps the low 8 bits, so
            // 0xff is stored as -1.
            ret[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return ret;
    }
    
    /**
     * des解密
     */
    public static byte[] desDecrypt(String data, String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        
        byte[] src = hexToBytes(data);
        
        // DESKeySpec takes the first 8 of these bytes and throws InvalidKeyException if there are
        // fewer than 8.
        byte rawKeyData[] = password.getBytes();
        
        /* 创建一个DESKeySpec对象 */
        DESKeySpec dks = new DESKeySpec(rawKeyData);
        /* 创建一个密匙工厂 */
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        /* 把DESKeySpec转换成SecretKey */
        SecretKey key = keyFactory.generateSecret(dks);
        
        /* Cipher对象实际完成解密操作 */
        Cipher cipher = Cipher.getInstance("DES");
        //用密匙初始化Cipher对象
        SecureRandom sr = new SecureRandom();
        // Named only as "DES", the cipher uses the provider's default mode and padding; doFinal
        // throws BadPaddingException when the key does not match the data.
        cipher.init(Cipher.DECRYPT_MODE, key,sr);
        /* 解密数据 */
         return cipher.doFinal(src);
    }
    
    public static String desDecryptToString(String data, String password) {
        byte[] ret;
        String ret2 = null;
        try {
            ret = desDecrypt(data, password);
            // The decrypted bytes are turned into text with the platform default charset.
            ret2 = new String(ret);
        } catch (Exception e) {
        }
        // Null when hex parsing, key setup or decryption throws, because the exception is
        // swallowed above.
        return ret2;
    }
}
