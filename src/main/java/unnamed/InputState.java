/*
 * Reads bitmap fonts stored as resource pairs: /fontinN.prop holds a header and glyph metrics, and
 * /fontinN.png holds the glyph sheet. The constructor counts fonts by probing indexes from 0
 * upward and keeps each font's line height. loadFont then fills lineHeight, glyphs and image for
 * one font, and a renderer reads those public fields afterwards. stream and buffer are scratch
 * state reused by both.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class InputState
{
	public int fontCount=0;
	private InputStream stream;
	private 	byte[] buffer;
	private int dataLength, rows, columns;
	public int lineHeight;
	
	public int[] lineHeights;
	public 	Image image;
	public 	int[][] glyphs;
	
	public InputState ()
	{
		int c;
			
		fontCount=0;
		
		c=1;
		
		// Probes /fontin0.prop, /fontin1.prop and so on until one is missing or unreadable.
		// fontCount ends as the number found, and lineHeights gets the line height of each;
		// with no fonts it stays null.
		while(c!=0)
		{
			stream = getClass().getResourceAsStream(
			                 new StringBuffer("/fontin").append(fontCount).append(".prop").toString());
			
			buffer = new byte[3];
			
			if(stream == null)
				c=0;
			else
				try 
				{
				    stream.read(buffer); 
				    stream.close();
				} 
				catch (IOException e) 
				{
					stream=null;
					c=0;
				}
			
			if(stream!=null)
				lineHeights=appendInt( toUnsigned(buffer[2]), lineHeights);
			
			if(c!=0)
			{
				fontCount++;
			}
			
		}
	}
	
	/**
	 * Opens the resource twice, because the glyph table's size is the file size minus the 5-byte
	 * header and the first pass only counts bytes. Header bytes 2, 3 and 4 give lineHeight, the
	 * row count and the column count, and each following 3-byte group becomes one glyphs row. For
	 * example, a 17-byte file leaves 12 bytes, which gives 4 glyph rows.
	 */
	public final void loadFont(int id)
	{
		stream = getClass().getResourceAsStream(
		                 new StringBuffer("/fontin").append(id).append(".prop").toString());
		
		// Starts at -1 because the final read, which returns -1, is counted too, so dataLength
		// ends equal to the byte count.
		dataLength=-1;
		int auxByteRead=0;
		
		while (auxByteRead >=0)
		{
			try
			{
				auxByteRead=stream.read();
				dataLength++;
			}
			catch( IOException ex )
			{
			}
				
		}
		
		try
		{
			stream.close();
		}
		catch( IOException ex )
		{
		}
		
		stream = getClass().getResourceAsStream(
		                 new StringBuffer("/fontin").append(id).append(".prop").toString());
		buffer=new byte[5];
		
		if(stream == null)
			System.out.println("Resource not found");
		else
			try 
			{
			    stream.read(buffer); 
			} 
			catch (IOException e) 
			{
				stream=null;
			}
		
		if(stream!=null)
		{
			lineHeight=toUnsigned(buffer[2]);
			rows = toUnsigned(buffer[3]);
			columns= toUnsigned(buffer[4]);
			
			buffer = new byte[dataLength-5];

			glyphs = new int[rows][columns];
			try
			{
		    	stream.read(buffer);
		    	stream.close();
			} 
			catch (IOException e) 
			{
				stream=null;
			}
		}
		
		if(stream!=null)
		{
			for(int k =0;k<buffer.length/3 ; k++)
			{
				glyphs[k][0]=toUnsigned(buffer[k*3]);
				glyphs[k][1]=toUnsigned(buffer[(k*3)+ 1]);
				glyphs[k][2]=toUnsigned(buffer[(k*3)+ 2]);
			}
		}
			
	    try 
	    {
			image = Image.createImage( new StringBuffer("/fontin").append(id).append(".png").toString());
	    }
	    catch (IOException e) 
	    {
	    }
	    buffer=null;
		
	}
	
	//Returns the byte as an unsigned value (0..255)
	private static int toUnsigned(byte b)
	{
		return b & 0xFF;
	}
	
	/**
	 * Returns a new array one longer, with value at the end; for null input it returns a
	 * one-element array.
	 */
	private static int[] appendInt(int value, int[] data)
	{
		int index;
		
		int[] newdata;
		
		if(data==null)
		{
			newdata=new int[1];
			index=0;
		}
		else
		{
			newdata = new int[data.length+1];
			index=data.length;
			
			for(int i =0; i<data.length;  i++)
				newdata[i]=data[i];
		}

		newdata[index]=value;
		
		return newdata;
	}	

}
