/*
 * Wraps the cache service's HTTP endpoints. Each public static method builds a GET or a
 * form-encoded UTF-8 POST against the base address from website(), sends it with a fresh
 * DefaultHttpClient, and parses the whole response body as a JSONObject. Each POST carries the
 * service name, the access token Model holds for that service, and src=android. Any exception is
 * caught and turned into an object whose status is "-2", so callers get a JSONObject instead of an
 * exception; this covers a network error, a null argument or a body that will not parse. Private
 * helpers map a cache code to its service and shrink an attached photo to Base64 JPEG for postLog.
 */
package com.elviza.view.webservice;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.elviza.view.model.Model;
import com.elviza.view.util.SearchFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CloudAPI {
	/**
	 * Default base address. Endpoint names are appended to it directly, so it has to end with a
	 * slash.
	 */
	private static final String WEBSITE="https://cacheservice.example/api/v2/";
	/** The system property elviza.cloudapi, read on each call, points the app at another service address. */
	private static String website() {return System.getProperty("elviza.cloudapi", WEBSITE);}
	
	/**
	 * Fetches the server list with a GET whose query is fixed to src=android; unlike the POST
	 * methods it sends no service or access token.
	 */
	public static JSONObject getServices() {
		JSONObject obj=null;
		try {
			HttpClient client=new DefaultHttpClient();
			HttpGet httpGet=new HttpGet();
			httpGet.setURI(new URI(website()+"getServers?src=android"));
			HttpResponse response=client.execute(httpGet);
			String jsonResponse=EntityUtils.toString(response.getEntity());			
			obj=new JSONObject(jsonResponse);				
		}catch (Exception e) {
			// A failed request or a body that is not a JSON object both land here and are marked
			// status "-2". If even that put fails, the empty object is returned after logging.
			obj=new JSONObject();
			try {obj.put("status", "-2");}catch (Exception ex) {Log.e("CLOUDAPI", "Could not add status code -2 to return JSON Object!");}
		}
		return obj;
	}	
	
	/**
	 * Posts a search for caches on service; offset and max go out as decimal strings, and how they
	 * page results is left to the server.
	 */
	public static JSONObject getCaches(String service, String center,int offset, int max, SearchFilter filter, String exclude) {
		JSONObject obj=null;
		try {
			HttpClient client=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(website()+"getCaches");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("center", center));
			nameValuePairs.add(new BasicNameValuePair("offset", offset+""));
			nameValuePairs.add(new BasicNameValuePair("max", max+""));
			// exclude is sent only when it is non-empty and a filter is given whose
			// includeMyFinds() returns false. With a null filter it is dropped even when
			// non-empty.
			if (exclude!=null && exclude.length()>0)
				if (filter != null && !filter.includeMyFinds())
					nameValuePairs.add(new BasicNameValuePair("exclude", exclude));
			// Without a filter no types field is sent at all.
			if (filter != null)	nameValuePairs.add(new BasicNameValuePair("types", filter.typesString()));
			nameValuePairs.add(new BasicNameValuePair("service", service));
			nameValuePairs.add(new BasicNameValuePair("accesstoken", Model.getModel().get_accestoken_for_service(service)));
			nameValuePairs.add(new BasicNameValuePair("src", "android"));
		
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response=client.execute(httpPost);
			String jsonResponse=EntityUtils.toString(response.getEntity());			
			obj=new JSONObject(jsonResponse);				
		}catch (Exception e) {
			obj=new JSONObject();
			try {obj.put("status", "-2");}catch (Exception ex) {Log.e("CLOUDAPI", "Could not add status code -2 to return JSON Object!");}
		}
		return obj;
	}
	
	/**
	 * Fetches one cache. The service is not passed in but derived from the code's prefix, so
	 * "OC1234" is sent as opencaching.de along with that service's token.
	 */
	public static JSONObject getCache(String gccode, boolean forceFull) {
		JSONObject obj=null;		
		try {
			HttpClient client=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(website()+"getCache");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The code is trimmed first, so " GC1A2B " still matches the GC prefix; a null code
			// throws here and ends as status -2.
			nameValuePairs.add(new BasicNameValuePair("gccode", gccode.trim()));
			// forcefull is sent only when requested; otherwise the field is absent rather than 0.
			if (forceFull) nameValuePairs.add(new BasicNameValuePair("forcefull", "1"));
			String service=getServiceByCode(gccode.trim());		
			nameValuePairs.add(new BasicNameValuePair("service", service));
			nameValuePairs.add(new BasicNameValuePair("accesstoken", Model.getModel().get_accestoken_for_service(service)));
			nameValuePairs.add(new BasicNameValuePair("src", "android"));			
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response=client.execute(httpPost);
			String jsonResponse=EntityUtils.toString(response.getEntity());			
			obj=new JSONObject(jsonResponse);				
		}catch (Exception e) {
			obj=new JSONObject();
			try {obj.put("status", "-2");}catch (Exception ex) {Log.e("CLOUDAPI", "Could not add status code -2 to return JSON Object!");}
		}
		return obj;		
	}
	
	/**
	 * Posts a log entry. Any photo is read and encoded before the request is sent, and the title
	 * and description go out only alongside it.
	 */
	public static JSONObject postLog(Context context, String service, String gcCode, String message, int logType, boolean favorite, Calendar date, Uri imageUri, String photoTitle, String photoDesc) {
		JSONObject obj=null;
		try {
			HttpClient client=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(website()+"postLog");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("gccode", gcCode));
			nameValuePairs.add(new BasicNameValuePair("message", message));
			nameValuePairs.add(new BasicNameValuePair("logtype", logType+""));
			nameValuePairs.add(new BasicNameValuePair("favorite", favorite?"1":"0"));
			// A null or empty URI means photoattached=0.
			if (imageUri == null || imageUri.toString().length()<1) {
				nameValuePairs.add(new BasicNameValuePair("photoattached", "0"));				
			} else {
				String base64Jpg=getScaledBase64EncodedJpg(context, imageUri);
				// If the image cannot be opened or decoded, the helper returns null. The request
				// then carries no photoattached field at all, neither 0 nor 1, and the title and
				// description are dropped too.
				if (base64Jpg!=null && base64Jpg.length() > 0){
					nameValuePairs.add(new BasicNameValuePair("photoattached", "1"));	
					nameValuePairs.add(new BasicNameValuePair("base64", base64Jpg));
					nameValuePairs.add(new BasicNameValuePair("phototitle", photoTitle));
					nameValuePairs.add(new BasicNameValuePair("photodescription", photoDesc));
				}
				
			}			
			// Seconds since the epoch: milliseconds are divided by 1000 and truncated, so 5,999 ms
			// becomes "5". A null date throws and yields status -2.
			nameValuePairs.add(new BasicNameValuePair("utctime", date.getTimeInMillis()/1000L+""));
			nameValuePairs.add(new BasicNameValuePair("service", service));
			nameValuePairs.add(new BasicNameValuePair("accesstoken", Model.getModel().get_accestoken_for_service(service)));
			nameValuePairs.add(new BasicNameValuePair("src", "android"));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response=client.execute(httpPost);
			String jsonResponse=EntityUtils.toString(response.getEntity());			
			obj=new JSONObject(jsonResponse);				
		}catch (Exception e) {
			obj=new JSONObject();
			try {obj.put("status", "-2");}catch (Exception ex) {Log.e("CLOUDAPI", "Could not add status code -2 to return JSON Object!");}
		}
		return obj;
	}
	
	/**
	 * Fetches logs for a cache, paged by max and offset, with the service taken from the code's
	 * prefix as in getCache.
	 */
	public static JSONObject getLatestLogs(String gcCode, int max, int offset) {
		JSONObject obj=null;
		try {
			HttpClient client=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(website()+"getLogs");
			String service=getServiceByCode(gcCode);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("gccode", gcCode));
			nameValuePairs.add(new BasicNameValuePair("service", service));
			nameValuePairs.add(new BasicNameValuePair("max", max+""));
			nameValuePairs.add(new BasicNameValuePair("offset", offset+""));
			nameValuePairs.add(new BasicNameValuePair("accesstoken", Model.getModel().get_accestoken_for_service(service)));
			nameValuePairs.add(new BasicNameValuePair("src", "android"));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(httpPost);
			String jsonResponse = EntityUtils.toString(response.getEntity());
			obj = new JSONObject(jsonResponse);				
		}catch (Exception e) {
			obj=new JSONObject();
			try {obj.put("status", "-2");}catch (Exception ex) {Log.e("CLOUDAPI", "Could not add status code -2 to return JSON Object!");}
		}
		return obj;
		
		
	}
	
	/**
	 * Matching is case-sensitive and checks the first two letters. "oc123" or "XX1" both fall
	 * through to geocaching.com, as do null and empty codes.
	 */
	private static String getServiceByCode(String gcCode) {
		if  (gcCode != null && gcCode.length()>0) {
			if (gcCode.startsWith("GC")) return "geocaching.com"; 
			if (gcCode.startsWith("OC")) return "opencaching.de";
			if (gcCode.startsWith("OP")) return "opencaching.pl";
	        if (gcCode.startsWith("OU")) return "opencaching.us";
	        if (gcCode.startsWith("OB")) return "opencaching.nl";
	        if (gcCode.startsWith("OK")) return "opencaching.org.uk";
	        if (gcCode.startsWith("OR")) return "opencaching.ro";
		}
		return "geocaching.com";		
	}
	
	/**
	 * Returns the image at jpgUri as Base64 JPEG at quality 90, resized to about MAX_PIXELS pixels
	 * when it is larger, or null when it cannot be opened or decoded. It reads the stream twice:
	 * once for bounds, once for pixels.
	 */
	private static String getScaledBase64EncodedJpg(Context context,Uri jpgUri) throws IOException {
		try {
			ContentResolver cr=context.getContentResolver();
			
			BitmapFactory.Options options=new BitmapFactory.Options();
			InputStream in=cr.openInputStream(jpgUri);
			options.inJustDecodeBounds=true; //only the bounds are read, the image is not allocated in memory
			BitmapFactory.decodeStream(in,null,options);
			in.close();
			//calculate scaling for small size of bitmap
			int scale=1;			
			double sizeAfterScale=options.outWidth * options.outHeight * (1.0 / Math.pow(scale, 2));
			final int MAX_PIXELS=240000; //maximum pixel count of the uploaded image
			// Finds the smallest whole scale whose square brings the pixel count to MAX_PIXELS or
			// below. A 2000x1500 image has 3,000,000 pixels, giving 750,000 at 2, 333,333 at 3 and
			// 187,500 at 4, so scale ends at 4.
			while ((sizeAfterScale > MAX_PIXELS)) {
				scale++;
				sizeAfterScale=options.outWidth * options.outHeight * (1.0 / Math.pow(scale, 2));
			}
			// The first stream was consumed by the bounds pass, so a fresh one is opened for the
			// real decode.
			in=cr.openInputStream(jpgUri);
			if (scale > 1){
				//Scale down image if necessary
				scale--;
				// One step below the loop's result, sampling still leaves more than MAX_PIXELS
				// pixels, so the exact resize that follows only ever shrinks; in the example it
				// samples with 3 instead of 4.
				options=new BitmapFactory.Options();
				options.inSampleSize=scale;
				Bitmap scaledBitmap=BitmapFactory.decodeStream(in, null, options); 
				int height=scaledBitmap.getHeight();
				int width=scaledBitmap.getWidth();
				// Solves x*y = MAX_PIXELS with x/y = width/height. For the 4:3 example, y =
				// sqrt(240000/1.333) ≈ 424 and x ≈ 565, about 239,560 pixels with the aspect kept.
				double y=Math.sqrt(MAX_PIXELS / (((double) width)/height));	    	
				double x=(y/height)*width;
				Bitmap scaledBitmap2=Bitmap.createScaledBitmap(scaledBitmap, (int)x, (int)y, true);
				// The sampled bitmap is recycled at once, so only the resized one holds pixel
				// memory during compression.
				scaledBitmap.recycle();
				scaledBitmap=scaledBitmap2;
				System.gc();
				in.close();
				ByteArrayOutputStream bas=new ByteArrayOutputStream();			
				scaledBitmap.compress(CompressFormat.JPEG, 90, bas);
				return Base64.encodeToString(bas.toByteArray(), Base64.DEFAULT);	    			    	
			}
			else{
				// At scale 1 the image is already within MAX_PIXELS and is re-encoded at its full
				// size.
				ByteArrayOutputStream bas=new ByteArrayOutputStream();	
				Bitmap scaledBitmap=BitmapFactory.decodeStream(in); 
				in.close();
				if (scaledBitmap == null) return null;	// not an image: the log goes without a photo
				scaledBitmap.compress(CompressFormat.JPEG, 90, bas);
				return Base64.encodeToString(bas.toByteArray(), Base64.DEFAULT);
			}
		}
		catch (IOException ex) {
			// An unreadable URI ends here and yields null, which postLog treats as no photo.
			return null;			
			
		}
	}
}
