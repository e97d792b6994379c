/*
 * Helpers for local files that build paths by joining pieces with the platform separator, then use
 * them to create folders, test existence or delete. Other helpers read contents into strings or
 * byte buffers and copy between files or from streams. Several methods log failures through
 * JSALogUtil and return null, or leave a partial result, instead of throwing.
 */
package nz.co.meldavia.android.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.List;

public class JSAFileUtil
{
	/**
	 * For example, ("a", "b", "c") gives "a/b/c" where the separator is "/", with no trailing
	 * separator; no pieces gives an empty string.
	 */
	public static String buildLocalUrl(String... pieces)
	{
		StringBuilder urlBuilder = new StringBuilder();
		
		for(int x = 0; x < pieces.length; x++)
		{
			urlBuilder.append(pieces[x]);
			
			if(x != pieces.length - 1)
				urlBuilder.append(File.separator);
		}
		
		return urlBuilder.toString();
	}
	
	/**
	 * Returns the joined path, or null when the path did not exist and mkdirs failed; a path that
	 * already exists, even as a plain file, is returned as is.
	 */
	public static String buildFolderStructure(String... pieces)
	{
		String url = buildLocalUrl(pieces);
		
		File folders = new File(url);
		
		if(!folders.exists())
		{
			boolean success = folders.mkdirs();
			
			if(!success)
				url = null;
		}
		
		return url;
	}
	
	/**
	 * FileReader decodes with the platform default charset, and close failures are ignored so that
	 * an exception from reading is the one that propagates.
	 */
	public static String readFile(String url) throws FileNotFoundException, IOException
	{
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(url));
		char[] buf = new char[1024];
		int numRead = 0;
		
		try
		{
			while((numRead = reader.read(buf)) != -1)
			{
				fileData.append(buf, 0, numRead);
			}
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(IOException e)
			{
				
			}
		}
		
		return fileData.toString();
	}
	
	/**
	 * Copies one byte at a time. A read failure is logged and null is returned, the stream is
	 * always closed, and a failure while closing propagates.
	 */
	public static ByteArrayOutputStream readFileStream(InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		int c;
		
		try
		{
		    while ((c = inputStream.read()) != -1) 
		    {
		       outputStream.write(c);
		    }
		}
		catch(Exception e)
		{
			JSALogUtil.e("error reading file stream", e, JSAFileUtil.class);
			outputStream = null;
		}
		finally
		{
			inputStream.close();
		}
		
		return outputStream;
	}
	
    public static void copyFile(String source, String destination) throws IOException
    {
    	File sourceFile = new File(source);
    	File destinationFile = new File(destination);
    	
    	copyFile(sourceFile, destinationFile);
    }
    
    public static void copyFile(File source, File destination) throws IOException
    {
        FileChannel src = null;
        FileChannel dst = null;
        
        try
        {
        	if(!destination.exists())
        		destination.createNewFile();
        	
	    	src = new FileInputStream(source).getChannel();
	    	dst = new FileOutputStream(destination).getChannel();
	    	// Copies src.size() bytes into the destination starting at position 0;
	    	// FileOutputStream has already truncated any existing content.
	    	dst.transferFrom(src, 0, src.size());
        }
        catch(Exception e)
        {
        	// Copy errors are logged and not rethrown, so the caller cannot tell a failed copy
        	// from a successful one; only errors from close escape.
        	JSALogUtil.e("error copying file", e, JSAFileUtil.class);
        }
        finally
        {
        	if(src != null)
        		src.close();
        	
        	if(dst != null)
        		dst.close();
        }
    }
    
    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, and closes the caller's input stream
     * when done.
     */
    public static void copyFile(InputStream inputStream, String destination) throws IOException
    {
    	FileOutputStream out = null;
    	
    	try
    	{
	    	out = new FileOutputStream(destination);
	    	
	    	byte[] buf = new byte[1024];
	    	int len;
	    	
	    	while ((len = inputStream.read(buf)) > 0) 
	    	{
	    		out.write(buf, 0, len);
	    	}
    	}
    	catch(Exception e)
    	{
    		JSALogUtil.e("error copying file", e, JSAFileUtil.class);
    	}
    	finally
    	{
    		if (inputStream != null)
    		{
    			inputStream.close();
    		}
    		
    		if (out != null)
    		{
    			out.flush();
    		}
    		
    		if (out != null)
    		{
    			out.close();
    		}
    	}
    }
    
    public static boolean exists(String... pieces)
    {
    	String url = buildLocalUrl(pieces);
    	File file = new File(url);
    	
    	return file.exists();
    }
    
    /**
     * Returns the url if it is an existing directory; otherwise returns its parent when that is a
     * directory, and null if not.
     */
    public static String resolveWorkingDirectory(String url)
    {
    	String resolvedUrl = null;
    	
    	File testFile = new File(url);
    	
    	if(testFile.exists() && testFile.isDirectory())
    	{
    		resolvedUrl = url;
    	}
    	else
    	{
	    	// split treats the separator as a regex; "/data/app/file.txt" gives ["", "data",
	    	// "app", "file.txt"], and rejoining after the last piece is removed gives "/data/app",
	    	// because the empty first piece keeps the leading slash.
	    	List<String> urlPieces = JSAArrayUtil.toArrayList(url.split(File.separator));
	    	
	    	urlPieces.remove(urlPieces.size() - 1);
	    	String[] urlPiecesArray = urlPieces.toArray(new String[0]);
	    	
	    	String newUrl = buildLocalUrl(urlPiecesArray);
	    	testFile = new File(newUrl);
	    	
	    	if(testFile.isDirectory())
	    		resolvedUrl = newUrl;
    	}
    	
    	return resolvedUrl;
    }
    
    /**
     * Returns false when the file is missing or cannot be deleted, such as a non-empty directory.
     */
    public static boolean deleteFile(String... pieces)
    {
    	String url = buildLocalUrl(pieces);
    	File file = new File(url);
    	
    	return file.delete();
    }
}
