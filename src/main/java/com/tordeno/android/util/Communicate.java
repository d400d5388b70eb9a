/*
 * Sends user and app messages to the server's communicate endpoints. A pipe-delimited message
 * string is split into fields, and field 3 (or field 2 as a fallback) picks a flow. The "simple"
 * flow asks the user to type text, while the other flows send text fixed in the fields. Both flows
 * first GET clients/{client}/available/{with} and POST only when the returned count is not "0";
 * while that check runs, a ProgressDialogActivity context shows progress. The feedback and forms
 * senders instead build a multipart POST on an AsyncTask and sign it with an HMAC-SHA1 of method,
 * scheme, host and path, keyed by a stored salt.
 */
package com.tordeno.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Communicate
{
	static final String TAG = "Communicate";

    /**
     * Passes round ID 0, which later selects the client-level communicate path rather than a
     * golfer round path.
     */
    public static void sendMessage(String[] message, Context context)
    {
        sendMessage(message, context, 0);
    }

    /**
     * The pipe is escaped because split takes a regex, where a bare | would be an empty
     * alternation; "x|y|z|simple|..." yields "simple" at index 3.
     */
    public static void sendMessage(String message, Context context)
    {
    	sendMessage(message.split("\\|"), context);
    }
    public static void sendMessage(String message, Context context, int roundID)
    {
        sendMessage(message.split("\\|"), context, roundID);
    }

    /**
     * Index 3 is tested first against simple, quick, server and clubs, and index 2 is consulted
     * only when none of those match. Any other combination sends nothing. The array needs at least
     * 4 entries to avoid an index exception, and the non-simple flows need at least 11.
     */
    public static void sendMessage(String[] message, Context context, int roundID)
    {
        if (message[3].contentEquals("simple"))
        {
            sendSimpleMessage(message, context, roundID);
        }else if (message[3].contentEquals("quick"))
        {
            sendQuickMessage(message, context, roundID);
        }else if(message[3].contentEquals("server")) {
        	sendQuickMessage(message, context, roundID);
        }else if(message[3].contentEquals("clubs")) {
        	sendQuickMessage(message, context, roundID);
        }
        else if(message[2].contentEquals("configurablemessage"))
        {
        	sendQuickMessage(message, context, roundID);
        }
    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns all bytes read. The
     * stream is left open for the caller to close.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
    
    /**
     * Looks up the MediaStore DATA column for the URI and returns the value in the first row. The
     * finally block closes the cursor even on the return path or on an exception.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) 
    {
        Cursor cursor = null;
        try 
        { 
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally 
        {
            if (cursor != null) 
            {
                cursor.close();
            }
        }
    }
    
    /**
     * Returns at once; the multipart POST is built, signed and sent on an AsyncTask background
     * thread, and the response body is only logged. The parameters are copied into finals so the
     * local task class can capture them.
     */
    public static void sendFeedbackMessage(String to, Context c, String message, File attachment, Map<String,Object> reportData) throws IOException, URISyntaxException 
    {
    	final String urlbase = c.getString(R.string.api_base_url);
		final String urlString = String.format("%sclients/%s/communicate", urlbase, ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
    	
    	final File file = attachment;
    	final String with = to;
    	final String customMessage = message;
    	final Map<String, Object> data = reportData;
    	final Context context = c;
    	
    	class HttpURLConnectionSender extends AsyncTask<Object, Integer, Object>
    	{
    	    @Override
    	    protected Object doInBackground(Object... params)
    	    {
    			HttpClient client = new DefaultHttpClient();
    			HttpPost post = new HttpPost(urlString);
    			
    			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    			// BROWSER_COMPATIBLE mode writes the multipart headers in the simpler form that
    			// browsers send.
    			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    			
    			// The picture part is added only when an attachment was given.
    			if(file != null)
    				builder.addPart("picture", new FileBody(file));
    			
    			builder.addTextBody("subject", "Feedback Message");
    			
    			// A null message or recipient is sent as an empty text field rather than left out,
    			// so the server always receives both fields.
    			if(customMessage == null)
    			{
    				builder.addTextBody("message", "");
    			}
    			else
    			{
    				builder.addTextBody("message", customMessage);
    			}
    			
    	    	if(with == null)
    	    	{
    	    		builder.addTextBody("with", "");
    	    	}
    	    	else
    	    	{
    	    		builder.addTextBody("with", with);
    	    	}
    	    	
    	    	// The report map is sent as a single JSON text field, and only when it is not
    	    	// null.
    	    	if(data != null)
    	    	{
    	    		builder.addTextBody("data", new Gson().toJson(data));
    	    	}
    	    	
    			// Build Request
    			post.setEntity(builder.build());
    			
    			/* AUTH STRING
    	     	 *    method:
    	     	 *    scheme:
    	     	 *    host:
    	     	 *    uri:
    	     	 *    !! Data from post body is excluded !!   this goes into the signature
    	     	 */

    	        URL url = null;
    			try 
    			{
    				url = new URL(urlString);
    			} 
    			catch (MalformedURLException e) 
    			{
    				e.printStackTrace();
    			}

    			String uri = url.getPath();
    	        
    	        if(url.getQuery() != null)
    	        {
    	        	uri += "?" + url.getQuery();
    	        }
    			// The list becomes method, scheme, host, path and an empty entry. Joined with
    			// "\n", this gives "POST\nhttps\nh\n/api/clients/12/communicate\n", ending in a
    			// newline. The multipart body is not part of it.
    			ArrayList<String> asList1 = new ArrayList<String>();

    			asList1.add("POST");
    	        
    	        asList1.add(url.getProtocol());
    	        
    	        URI uriTest = null;
    	        try 
    	        {
    				uriTest = new URI(urlbase);
    			} 
    	        catch (URISyntaxException e) 
    			{
    				e.printStackTrace();
    			}
    	        
    	        // The host is read from the base URL; urlString begins with that base, so both
    	        // give the same host.
    	        asList1.add( uriTest.getHost());
    	        asList1.add(uri);
    	        asList1.add("");

    	        String authString = TextUtils.join("\n", asList1);
    	        
    	        // Security Preferences
    	        SecurePreferences prefs = new SecurePreferences(context, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
    	        // The stored salt becomes the HMAC key, so the server must hold the same salt to
    	        // check the signature.
    	        String salt = prefs.getString("salt");
    	        Integer userid = Integer.valueOf(Common.getMemberID(context));
    	        
    			// If generating the signature throws, sig stays "" and the request is still sent
    			// with an empty signature header.
    			String sig = "";
    			try 
    			{
    				sig = generateSignature(authString, salt);
    			} 
    			catch (UnsupportedEncodingException e) 
    			{
    				e.printStackTrace();
    			} 
    			catch (NoSuchAlgorithmException e) 
    			{
    				e.printStackTrace();
    			} 
    			catch (InvalidKeyException e) 
    			{
    				e.printStackTrace();
    			}

    			post.setHeader("API_SIGNATURE", sig);
    			// The timestamp is in whole seconds since the epoch and is sent beside the
    			// signature, not inside it.
    			post.setHeader("API_TIMESTAMP", new Long(System.currentTimeMillis()/1000L).toString());
    			post.setHeader("API_KEY_ID", new Integer(userid).toString());
		    	
    			// Make request to server and get a response
    			HttpResponse response = null;
    			try 
    			{
    				// An IOException leaves response null, so the block below is skipped and
    				// nothing else reports the failure.
    				response = client.execute(post);
    			} 
    			catch (IOException e) 
    			{
    				e.printStackTrace();
    			}
    			
    			if(response != null)
    			{
    				HttpEntity resEntity = response.getEntity();
    				
    				try 
    				{
    					// The body is read only to log it at verbose level; the task's result is
    					// always null.
    					Log.v("resultblah", EntityUtils.toString(resEntity));
    				} 
    				catch (IOException e) 
    				{
    					e.printStackTrace();
    				}
    			}
    			
    			return null;
    	    }
    	    
    	    @Override
    	    protected void onPostExecute(Object result) 
    	    {
    	    	super.onPostExecute(result);
    	    }
    	}
    	
    	// A new task instance is made on each call because an AsyncTask can be executed only once.
    	HttpURLConnectionSender sender = new HttpURLConnectionSender();
    	sender.execute();
    }
    
    /**
     * Computes an HMAC-SHA1 of the UTF-8 bytes of authString, keyed by the UTF-8 bytes of salt,
     * and returns it Base64-encoded. The 20-byte MAC becomes a 28-character string.
     */
    protected static String generateSignature(String authString, String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException 
    {
         String type="HmacSHA1";

         // Get an hmac_sha1 key from the raw key bytes
         SecretKeySpec signingKey = new SecretKeySpec(salt.getBytes("UTF-8"), type);

         // Get an hmac_sha1 Mac instance and initialize with the signing key
         Mac mac = Mac.getInstance(type);
         mac.init(signingKey);

         // Compute the hmac on input data bytes
         byte[] rawHmac = mac.doFinal(authString.getBytes("UTF-8"));

         // NO_WRAP leaves out line breaks, which would otherwise break the single-line header
         // value.
         return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    }
    
    /**
     * Field layout: 4 is the recipient, 5 the dialog title, 6 the unavailable text, 7 the subject,
     * 8 the input hint, 9 the confirmation title and 10 the confirmation text. Fields 8 to 10 are
     * optional and fall back to defaults. At least 8 fields are needed.
     */
    private static void sendSimpleMessage(String[] strings, Context context, final int roundID)
    {
    	// Progress starts here and ends in the availability callback.
    	if(context instanceof ProgressDialogActivity)
    	{
    		((ProgressDialogActivity)context).startProgress();
    	}
        Log.d("Communicate", "Simple message starting...");
    	final Context c = context;
		// Kept as text so that "0" can later pick the client path over the round path.
		final String ROUND_ID = String.valueOf(roundID);
    	final String WITH = strings[4];
    	final String ACTION = strings[5];
    	final String UNAVAILABLE = strings[6];
    	final String SUBJECT = strings[7];
    	final String MESSAGE;
    	final String autoResponseTitle;
    	final String autoResponseMessage;
    	// The nested length checks fill in defaults in order. For example, 10 fields use
    	// strings[8] and strings[9] with the default confirmation text, and 8 fields use an empty
    	// hint and both defaults.
    	if(strings.length > 8)
    	{
    		MESSAGE = strings[8];
        	if(strings.length > 9)
        	{
        		autoResponseTitle = strings[9];
        		if(strings.length > 10)
        		{
        			autoResponseMessage = strings[10];
        		}
        		else
        		{
        			autoResponseMessage = "Your message has been sent.";
        		}
        	}
        	else
        	{
        		autoResponseTitle = "Thank you.";
        		autoResponseMessage = "Your message has been sent.";
        	}
    	}
    	else
    	{
    		MESSAGE = "";
    		autoResponseTitle = "Thank you.";
    		autoResponseMessage = "Your message has been sent.";
    	}
    	
    	// The first request only checks availability; the message is posted from the dialog it
    	// opens.
    	WebRequest q1 = new WebRequest(c, c.getString(R.string.api_base_url)){
    	    public void onPostExecute(String result) 
    	    {
    	    	if(c instanceof ProgressDialogActivity)
    	    	{
    	    		((ProgressDialogActivity)c).endProgress();
    	    	}
    	        Log.d("WebRequest", result);
    	        try 
    	        {
    	            final JSONObject json = new JSONObject(result);
    	            
    	            // A count of "0" shows the unavailable text and stops without prompting.
    	            if(json.getString("count").contentEquals("0"))
    	            {
    	            	Common.showAlertDialog(c, "Unavailable", UNAVAILABLE, c.getString(R.string.ok), null, null);
    	            	return;
    	            }
    	            
    	            // Otherwise a dialog titled with field 5 asks for the message, using field 8
    	            // as the input hint.
    	            AlertDialog.Builder alert = new AlertDialog.Builder(c);

    	            alert.setTitle(ACTION);

    				// Set an EditText view to get user input 
    	            final EditText input = new EditText(c);
    	            input.setHint(MESSAGE);
    	            
    	            // Single-line text input that capitalises the first letter of each sentence.
    	            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    	            alert.setView(input);

    	            alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
    	            public void onClick(DialogInterface dialog, int whichButton) {
    	                // The typed text is sent as it is, even when empty.
    	                String value = input.getText().toString();
    					try 
    					{
    						JSONObject message = new JSONObject();
    						message.put("subject", SUBJECT);
    						message.put("message", value);
    						message.put("with", WITH);
    						
    						WebRequest q = new WebRequest(c, c.getString(R.string.api_base_url)){
    				    	    public void onPostExecute(String result) 
    				    	    {
    				    	        Log.d("WebRequest", "Result: " + result);
    				    	        // Title and message are joined with no separator, e.g. "Thank
    				    	        // you.Your message has been sent.".
    				    	        Toast.makeText(c, autoResponseTitle+autoResponseMessage, Toast.LENGTH_SHORT).show();
    				    	    }
    				    	};
    				    	
    				    	String path;
    				    	// Round "0" posts to clients/{client}/communicate; any other round
    				    	// posts to golfers/{member}/rounds/{round}/communicate.
    				    	if(ROUND_ID.contentEquals("0"))
    				    	{
    				    		path = String.format("clients/%s/communicate", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
    				    	}
    				    	else
    				    	{
								path = String.format("golfers/%s/rounds/%s/communicate", Common.getMemberID(c), ROUND_ID);
    				    	}
							Log.d("WebRequest", "Final path - " + path);
    				    	// The JSON body holds subject, message and with.
    				    	q.execute(path, "true", "post", message.toString());
						} 
    					catch (Exception e) 
    					{
							Log.e("WebRequest", e.getMessage());
						}
    	            }
    	            });

    	            // The Cancel listener does nothing; the dialog closes and nothing is sent.
    	            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	            public void onClick(DialogInterface dialog, int whichButton) {
    	            }
    	            });

    	            alert.show();
    	        } 
    	        catch (JSONException e) 
    	        {                
    	            Log.e("WebRequest", e.getMessage());
    	        }
    	    }
    	};

    	// The availability check uses field 4, the same recipient that goes in the message's
    	// "with" field.
    	String path1 = String.format("clients/%s/available/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), strings[4]);
    	Log.d("Communicate", "path: " + path1);
    	q1.execute(path1, "true", "get");
    }
    
    /**
     * Unlike the simple flow, no text is asked for: field 8 is posted as the message once the
     * check passes. All of fields 4, 6, 7, 8, 9 and 10 are required, so fewer than 11 entries
     * throw an index exception before any request.
     */
    private static void sendQuickMessage(String[] strings, Context context, final int roundID)
    {
    	if(context instanceof ProgressDialogActivity)
    	{
    		((ProgressDialogActivity)context).startProgress();
    	}
        Log.d("Communicate", "Simple message starting...");
    	final Context c = context;
		final String ROUND_ID = String.valueOf(roundID);
    	final String WITH = strings[4];

    	final String UNAVAILABLE = strings[6];
    	final String SUBJECT = strings[7];
    	final String MESSAGE = strings[8];
    	final String autoResponseTitle = strings[9];
    	final String autoResponseMessage = strings[10];

    	WebRequest q1 = new WebRequest(c, c.getString(R.string.api_base_url)){
    	    public void onPostExecute(String result) 
    	    {
    	    	if(c instanceof ProgressDialogActivity)
    	    	{
    	    		((ProgressDialogActivity)c).endProgress();
    	    	}
    	        Log.d("WebRequest", result);
    	        try
    	        {
    	            final JSONObject json = new JSONObject(result);
    	            
    	            // Same availability rule as the simple flow: a count of "0" shows the
    	            // unavailable text and stops.
    	            if(json.getString("count").contentEquals("0"))
    	            {
    	            	Common.showAlertDialog(c, "Unavailable", UNAVAILABLE, c.getString(R.string.ok), null, null);
    	            	return;
    	            }
    	            else
    	            {
    	            	try 
    					{
    						JSONObject message = new JSONObject();
    						message.put("subject", SUBJECT);
    						message.put("message", MESSAGE);
    						message.put("with", WITH);
    						
    						Log.d("WebRequest", "Subject: " + SUBJECT + ", Message:" + MESSAGE + ", With:" + WITH);
    						
    						WebRequest q = new WebRequest(c, c.getString(R.string.api_base_url)){
    				    	    public void onPostExecute(String result) 
    				    	    {
    				    	        Log.d("WebRequest", "Result: " + result);
    				    	        // The confirmation dialog appears for any response, whatever
    				    	        // the result contains.
    				    	        Common.showAlertDialog(c, autoResponseTitle, autoResponseMessage, c.getString(R.string.ok), null, null);
    				    	    }
    				    	};
    				    	
    				    	String path;
    				    	if(ROUND_ID.contentEquals("0"))
    				    	{
    				    		path = String.format("clients/%s/communicate", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
    				    	}
    				    	else
    				    	{
    				    		path = String.format("golfers/%s/rounds/%s/communicate", Common.getMemberID(c), ROUND_ID);
    				    	}
    						 
    				    	Log.d("WebRequest", "Final path - " + path);
    				    	q.execute(path, "true", "post", message.toString());
						} 
    					catch (Exception e) 
    					{
							Log.e("WebRequest", e.getMessage());
							// Any failure while building or sending the post is shown to the user
							// as the unavailable text.
							Common.showAlertDialog(c, "Unavailable", UNAVAILABLE, c.getString(R.string.ok), null, null);
						}
    	            }
    	        } 
    	        catch (JSONException e) 
    	        {                
    	            Log.e("WebRequest", e.getMessage());
    	            // An availability response that cannot be parsed also shows the unavailable
    	            // text, whereas the simple flow only logs it.
    	            Common.showAlertDialog(c, "Unavailable", UNAVAILABLE, c.getString(R.string.ok), null, null);
    	        }
    	    }
    	};

    	String path1 = String.format("clients/%s/available/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), strings[4]);
    	Log.d("Communicate", "path: " + path1);
    	q1.execute(path1, "true", "get");
    }

    /**
     * Uses the same signed multipart POST as the feedback sender, but with a subject from the
     * caller, no attachment or data part, and the text fields added without null substitution.
     */
    public static void sendFormsMessage(String to, String subject, Context c, String message) throws IOException, URISyntaxException 
    {
    	final String urlbase = c.getString(R.string.api_base_url);
		final String urlString = String.format("%sclients/%s/communicate", urlbase, ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
    	
    	final String with = to;
    	final String emailSubject = subject;
    	final String customMsg = message;
    	final Context context = c;
    	
    	class HttpURLConnectionSender extends AsyncTask<Object, Integer, Object>
    	{
    	    @Override
    	    protected Object doInBackground(Object... params)
    	    {
    			HttpClient client = new DefaultHttpClient();
    			HttpPost post = new HttpPost(urlString);
    			
    			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    			
    			builder.addTextBody("subject", emailSubject);
    			builder.addTextBody("message", customMsg);
    			builder.addTextBody("with", with);
    			
    			// Build Request
    			post.setEntity(builder.build());
    			
    			/* AUTH STRING
    	     	 *    method:
    	     	 *    scheme:
    	     	 *    host:
    	     	 *    uri:
    	     	 *    !! Data from post body is excluded !!   this goes into the signature
    	     	 */

    	        URL url = null;
    			try 
    			{
    				url = new URL(urlString);
    			} 
    			catch (MalformedURLException e) 
    			{
    				e.printStackTrace();
    			}

    			String uri = url.getPath();
    	        
    	        if(url.getQuery() != null)
    	        {
    	        	uri += "?" + url.getQuery();
    	        }
    			ArrayList<String> asList1 = new ArrayList<String>();

    			asList1.add("POST");
    	        
    	        asList1.add(url.getProtocol());
    	        
    	        URI uriTest = null;
    	        try 
    	        {
    				uriTest = new URI(urlbase);
    			} 
    	        catch (URISyntaxException e) 
    			{
    				e.printStackTrace();
    			}
    	        
    	        asList1.add( uriTest.getHost());
    	        asList1.add(uri);
    	        asList1.add("");

    	        String authString = TextUtils.join("\n", asList1);
    	        
    	        // Security Preferences
    	        SecurePreferences prefs = new SecurePreferences(context, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
    	        String salt = prefs.getString("salt");
    	        Integer userid = Integer.valueOf(Common.getMemberID(context));
    	        
    			String sig = "";
    			try 
    			{
    				sig = generateSignature(authString, salt);
    			} 
    			catch (UnsupportedEncodingException e) 
    			{
    				e.printStackTrace();
    			} 
    			catch (NoSuchAlgorithmException e) 
    			{
    				e.printStackTrace();
    			} 
    			catch (InvalidKeyException e) 
    			{
    				e.printStackTrace();
    			}

    			post.setHeader("API_SIGNATURE", sig);
    			post.setHeader("API_TIMESTAMP", new Long(System.currentTimeMillis()/1000L).toString());
    			post.setHeader("API_KEY_ID", new Integer(userid).toString());
    			
    			// Make request to server and get a response
    			HttpResponse response = null;
    			try 
    			{
    				response = client.execute(post);
    			} 
    			catch (IOException e) 
    			{
    				e.printStackTrace();
    			}
    			
    			if(response != null)
    			{
    				HttpEntity resEntity = response.getEntity();
    				
    				try 
    				{
    					Log.v("resultblah", EntityUtils.toString(resEntity));
    				} 
    				catch (IOException e) 
    				{
    					e.printStackTrace();
    				}
    			}
    			
    			return null;
    	    }
    	    
    	    @Override
    	    protected void onPostExecute(Object result) 
    	    {
    	    	super.onPostExecute(result);
    	    }
    	}
    	
    	HttpURLConnectionSender sender = new HttpURLConnectionSender();
    	sender.execute();
    }
}
