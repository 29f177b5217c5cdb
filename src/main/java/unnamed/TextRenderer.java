/*
 * Lays out and draws text with a bitmap font taken from an InputState, wrapping at word
 * boundaries. Text is either a byte array of glyph indexes or a String whose characters
 * charToGlyph turns into glyph indexes. drawBytes and drawString paint lines into an image, while
 * wrapBytes and wrapString run the same wrapping without painting, only to count lines. The wrap
 * rules are repeated in all four methods, so they must change together to keep counts and drawing
 * in step. Each glyph is copied from the font sheet through a clip rectangle, using the sheet x,
 * width and sheet y stored in its metrics row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
{
	/**
	 * Set by drawBytes to the text offset where the first painted line begins, that is, how many
	 * bytes the skipped lines before firstLine used; it stays 0 when firstLine is 0.
	 */
	public int			consumed;
	/**
	 * Pixel width of the last line drawBytes laid out.
	 */
	public int lastLineWidth;
	
	private InputState	font;
	private Image		fontImage;
	private int[][]		glyphMetrics;
	
	//Unicode code points and their Windows-1251 codes
	public static int[][] charsetTable =
	{
		{0x402,0x80},
		{0x403,0x81},
		{0x201A,0x82},
		{0x453,0x83},
		{0x201E,0x84},
		{0x2026,0x85},
		{0x2020,0x86},
		{0x2021,0x87},
		{0x20AC,0x88},
		{0x2030,0x89},
		{0x409,0x8A},
		{0x2039,0x8B},
		{0x40A,0x8C},
		{0x40C,0x8D},
		{0x40B,0x8E},
		{0x40F,0x8F},
		{0x452,0x90},
		{0x2018,0x91},
		{0x2019,0x92},
		{0x201C,0x93},
		{0x201D,0x94},
		{0x2022,0x95},
		{0x2013,0x96},
		{0x2014,0x97},
		{0x2122,0x99},
		{0x459,0x9A},
		{0x203A,0x9B},
		{0x45A,0x9C},
		{0x45C,0x9D},
		{0x45B,0x9E},
		{0x45F,0x9F},
		{0x40E,0xA1},
		{0x45E,0xA2},
		{0x408,0xA3},
		{0xA4,0xA4},
		{0x490,0xA5},
		{0xA6,0xA6},
		{0xA7,0xA7},
		{0x401,0xA8},
		{0xA9,0xA9},
		{0x404,0xAA},
		{0xAB,0xAB},
		{0xAC,0xAC},
		{0xAD,0xAD},
		{0xAE,0xAE},
		{0x407,0xAF},
		{0xB0,0xB0},
		{0xB1,0xB1},
		{0x406,0xB2},
		{0x456,0xB3},
		{0x491,0xB4},
		{0xB5,0xB5},
		{0xB6,0xB6},
		{0xB7,0xB7},
		{0x451,0xB8},
		{0x2116,0xB9},
		{0x454,0xBA},
		{0xBB,0xBB},
		{0x458,0xBC},
		{0x405,0xBD},
		{0x455,0xBE},
		{0x457,0xBF}
	};
	
	/**
	 * Copies the image and glyph metrics from source only here, so loadFont must already have run
	 * on source; lineHeight, by contrast, is read from source on every draw.
	 */
	public TextRenderer(InputState source)
	{
		font = source;
		initFont();
	}
	
	private void initFont()
	{
		fontImage = font.image;
		glyphMetrics = font.glyphs;
	}
	
	/**
	 * Lines before firstLine are laid out but not painted, line firstLine is placed at y, and w or
	 * h of 0 mean the image's width or height. Returns true when text is left over, and also for
	 * null text, and false when all of it was laid out.
	 */
	public final boolean drawBytes(byte[] text, Image image, int align, int y, byte firstLine, int x, int w, int h)
	{
		if(text == null) 
			return true;
		
		int i,lineCount,lineHeight,posX,numChars, wordWidth, lineWidth, nLen, maxLineWidth;
		int charWidth,lineWPos,wordWPos, nGlyph, st;
		
		
		// lineBuff collects the glyphs placed on the current line and wordBuff those of the word
		// being built; neither array grows, so a line or a word must stay within 50 glyphs.
		short[] lineBuff=new short[50];
		short[] wordBuff=new short[50];
		
		Graphics graphics=image.getGraphics();

		nLen=text.length;
		
		// numChars is the offset of the first character not yet placed on a line, and wordWPos is
		// the length of the pending word after it, so numChars+wordWPos is the next character to
		// read.
		numChars=lineWPos=wordWPos = wordWidth = lineWidth = lineCount = 0;
		
		posX=0;
		lineHeight = font.lineHeight;
		// For example, a 120-pixel-wide image with x 10 and w 0 gives 110.
		maxLineWidth = (w==0?image.getWidth():w) - x;
		
		if(h==0)
			h=image.getHeight();
		
		consumed = 0;

        charWidth = 0;
		
		while( numChars+wordWPos < nLen && y + (lineCount+1-firstLine)*lineHeight < h)
		{
			st =0;
			
			while(numChars+wordWPos  < nLen && st==0)
			{
				nGlyph = toUnsigned(text[numChars+wordWPos]);
				
				//0xE1 breaks the line
				if(nGlyph==0xE1)
				{
					// When the pending word does not fit, neither it nor the break is consumed, so
					// both are met again on the next line.
					if(lineWidth+wordWidth<= maxLineWidth)
					{
						for(i=0;i<wordWPos ; i++)
							lineBuff[lineWPos + i]= wordBuff[i];
						
						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
						numChars++;
					}
					st=1;
					continue;
				}
				
				//0xE0 is drawn as a blank
				if(nGlyph==0xE0)
					nGlyph=-1;
	
				
				// Blanks (-1) are 4 pixels wide; every other width comes from column 1 of the
				// glyph's metrics row.
				charWidth = (nGlyph==-1?4:glyphMetrics[nGlyph][1]);
				
				// Glyphs above 0 build words, while glyph 0 and blanks act as separators where a
				// line may break.
				if(nGlyph>0)
				{
					//If this character exceeds final space left or a word ends before
					if(lineWidth+charWidth+wordWidth> maxLineWidth)
					{
						//If this word is the only one in the line 
						if(lineWidth==0)
						{
							// A glyph wider than the whole line is taken alone, so that the line
							// consumes it.
							if(wordWPos==0)
							{
								wordBuff[wordWPos++]=(short)nGlyph;
								wordWidth=charWidth;
							}
							lineWPos=wordWPos;
							numChars+=wordWPos;
							lineWidth=wordWidth;
							
							for(i=0;i<wordWPos;i++)
								lineBuff[i] = wordBuff[i];
			
							
							wordWidth=0;
							wordWPos=0;
						}
						// Otherwise the overflowing glyph is not consumed. Any pending word stays
						// in wordBuff and carries into the next line.
						st=1;
					}
					else
					{
						wordBuff[wordWPos]=(short)nGlyph;
						wordWidth+=charWidth;
						wordWPos++;
					}
				}
				else
				{
									
					// A separator first commits the pending word. The separator itself is kept if
					// it still fits; otherwise it is consumed without being placed and the line
					// ends, so the next line does not start with it.
					if(lineWidth+wordWidth<= maxLineWidth)
					{
						for(i=0;i<wordWPos;i++)
							lineBuff[lineWPos + i]= wordBuff[i];
						
						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
					
				
						if(lineWidth+charWidth <= maxLineWidth)
						{
							lineBuff[lineWPos++]=(short)nGlyph;
							lineWidth+=charWidth;
							numChars++;
						}
						else
						{
							numChars++;
							st=1;
						}
					}
					else
						st=1;
				}
				
			}
			
			// Text ran out with a word still pending. It joins this line unless charWidth (the
			// last glyph's width) plus wordWidth exceeds the width; in that case it is taken alone
			// if the line is empty, or else left pending for a further line. The extra 1 in
			// numChars pushes the offset past nLen, so the loop ends.
			if((st==0)&&(wordWPos>0))
			{
				if(charWidth+wordWidth > maxLineWidth)
				{
					if(lineWidth==0)
					{
						lineWPos=wordWPos;
						numChars+=wordWPos;
						
						lineWidth=wordWidth;
						
						for(i=0;i<wordWPos;i++)
							lineBuff[i] = wordBuff[i];

						wordWidth=0;
						wordWPos=0;
					}
				}
				else
				{
					for(i=0;i<wordWPos;i++)
						lineBuff[lineWPos + i]= wordBuff[i];

					lineWPos+=wordWPos;
					numChars+=wordWPos+1;
					wordWPos=0;
					lineWidth+=wordWidth;
				}
			}

			// Align 0 starts at x, 1 centres within 0..maxLineWidth, 2 right-aligns against
			// maxLineWidth, and 3 centres on x. Any other value leaves posX where the previous
			// line's drawing ended, which is 0 before the first line. With maxLineWidth 100,
			// lineWidth 40 and x 50, aligns 0 to 3 give 50, 30, 60 and 30.
			switch(align)
			{
				case 0:
					posX=x; 
					break;
				case 1:
					posX= (maxLineWidth-lineWidth)/2;
					break;
				case 2:
					posX=maxLineWidth-lineWidth;
					break;
				case 3:
					posX= x;
					posX-=(lineWidth>>1);
					break;
			}
			

			
			for(i=0;i<lineWPos;i++)
			{
				nGlyph=lineBuff[i];
				charWidth= (nGlyph==-1?4:glyphMetrics[nGlyph][1]);
			
				// Lines before firstLine give a negative offset and are not painted, though posX
				// still advances.
				if(((lineCount-firstLine) * lineHeight)>=0)
				{
					// The clip limits drawing to one glyph cell, and the sheet is shifted by the
					// glyph's sheet x (column 0) and sheet y (column 2) so that glyph lands at
					// posX and the line top.
					graphics.setClip( (posX),
									  ( y + ((lineCount-firstLine) * lineHeight) ),
									  charWidth,
									   lineHeight);
					
					
				if(nGlyph>=0)
					graphics.drawImage(fontImage, posX-glyphMetrics[nGlyph][0], 
												  ( y - glyphMetrics[nGlyph][2] + (lineCount-firstLine) * lineHeight ),
												  Graphics.LEFT | Graphics.TOP);
				
				}
				graphics.setClip(0,0,image.getWidth(),image.getHeight());
				
				posX+=charWidth;
			}
            
			st = 0;
			// While lines are being skipped, this records where the next line starts; after the
			// last skipped line it holds the offset of the first painted line.
			if( (lineCount < firstLine) )
			{
				 consumed = numChars + wordWPos;			 
			}
			   
			lineCount++;
			lastLineWidth = lineWidth;            
			lineWPos=0 ;
			lineWidth=0;
		}
		
		if(numChars+wordWPos < nLen) 
			return true;
		return false;
	}
	
	/**
	 * Same layout and painting as drawBytes, but for a String: '\r' breaks the line, and
	 * characters map through charToGlyph. Unlike drawBytes, null or empty text returns false, w is
	 * used only when positive, align 1 centres within x..x+maxLineWidth, there is no align 3, and
	 * neither consumed nor lastLineWidth is set.
	 */
	public final boolean drawString(String text, Image image, int align, int y, byte firstLine, int x, int w, int h)
	{
		int i,lineCount,lineHeight,posX,numChars, wordWidth, lineWidth, nLen, maxLineWidth;
		int charWidth,lineWPos,wordWPos, nGlyph, st;
		
		
		short[] lineBuff=new short[50];
		short[] wordBuff=new short[50];
		
		if(text == null || text.length() < 1)  return false;
		
		Graphics graphics=image.getGraphics();
	
		nLen=text.length();

		numChars=lineWPos=wordWPos = wordWidth = lineWidth = lineCount = 0;
		
		posX=0;
		lineHeight = font.lineHeight;
		maxLineWidth =(w > 0? w: image.getWidth()) - x;
		
		if(h==0)
			h=image.getHeight();
	
        charWidth = 0;
	
		while( numChars+wordWPos < nLen && y + (lineCount+1-firstLine)*lineHeight < h)
		{
			st =0;
			
			while(numChars+wordWPos  < nLen && st==0)
			{
				nGlyph = text.charAt(numChars+wordWPos);

				
				if(nGlyph=='\r')
				{
					if(lineWidth+wordWidth<= maxLineWidth)
					{
						for(i=0;i<wordWPos ; i++)
							lineBuff[lineWPos + i]= wordBuff[i];
						
						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
						numChars++;
					}
					st=1;
					continue;
				}
				
				// Characters without a glyph come back as -1 and are laid out as 4-pixel blanks.
				nGlyph= charToGlyph(nGlyph);				
				charWidth = (nGlyph==-1?4:glyphMetrics[nGlyph][1]);
				
				if(nGlyph>0)
				{
					//If this character exceeds final space left or a word ends before
					if(lineWidth+charWidth+wordWidth> maxLineWidth)
					{
						//If this word is the only one in the line 
						if(lineWidth==0)
						{
							// A glyph wider than the whole line is taken alone, so that the line
							// consumes it.
							if(wordWPos==0)
							{
								wordBuff[wordWPos++]=(short)nGlyph;
								wordWidth=charWidth;
							}
							lineWPos=wordWPos;
							numChars+=wordWPos;
							lineWidth=wordWidth;
							
							for(i=0;i<wordWPos;i++)
								lineBuff[i] = wordBuff[i];
			
							
							wordWidth=0;
							wordWPos=0;
						}
						st=1;
					}
					else
					{
						wordBuff[wordWPos]=(short)nGlyph;
						wordWidth+=charWidth;
						wordWPos++;
					}
				}
				else
				{
									
					if(lineWidth+wordWidth<= maxLineWidth)
					{
						for(i=0;i<wordWPos;i++)
							lineBuff[lineWPos + i]= wordBuff[i];
						
						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
					
				
						if(lineWidth+charWidth <= maxLineWidth)
						{
							lineBuff[lineWPos++]=(short)nGlyph;
							lineWidth+=charWidth;
							numChars++;
						}
						else
						{
							numChars++;
							st=1;
						}
					}
					else
						st=1;
				}
				
			}
			
			if((st==0)&&(wordWPos>0))
			{
				if(charWidth+wordWidth > maxLineWidth)
				{
					if(lineWidth==0)
					{
						lineWPos=wordWPos;
						numChars+=wordWPos;
						
						lineWidth=wordWidth;
						
						for(i=0;i<wordWPos;i++)
							lineBuff[i] = wordBuff[i];

						wordWidth=0;
						wordWPos=0;
					}
				}
				else
				{
					for(i=0;i<wordWPos;i++)
						lineBuff[lineWPos + i]= wordBuff[i];

					lineWPos+=wordWPos;
					numChars+=wordWPos+1;
					wordWPos=0;
					lineWidth+=wordWidth;
				}
			}
			
				
			switch(align)
			{
				case 0:
					posX=x; 
					break;
				case 1:
					// Example: x 10, maxLineWidth 100 and lineWidth 40 give 10+30 = 40.
					posX= x + ((maxLineWidth-lineWidth)>>1);
					break;
				case 2:
					posX=maxLineWidth-lineWidth;
					break;
			}
			
			for(i=0;i<lineWPos;i++)
			{
				nGlyph=lineBuff[i];
				charWidth= (nGlyph==-1?4:glyphMetrics[nGlyph][1]);
			
				if(((lineCount-firstLine) * lineHeight)>=0)
				{
					graphics.setClip( (posX),
									  ( y + ((lineCount-firstLine) * lineHeight) ),
									  charWidth,
									   lineHeight);
					
					
				if(nGlyph>=0)
					graphics.drawImage(fontImage, posX-glyphMetrics[nGlyph][0], 
												  ( y - glyphMetrics[nGlyph][2] + (lineCount-firstLine) * lineHeight ),
												  Graphics.LEFT | Graphics.TOP);
				
				}
				graphics.setClip(0,0,image.getWidth(),image.getHeight());
				
				posX+=charWidth;
			}
		
				lineCount++;
    	        lineWPos=0 ;
	            lineWidth=0;
			}
		
		if(numChars+wordWPos < nLen)  return true;
		return false;
	}
	
	public final byte wrapBytes(byte[] text, int w, int border)
	{
		int i,lineCount,numChars, wordWidth, lineWidth, nLen;
		int charWidth,lineWPos,wordWPos, nGlyph, st, width;
		short[] lineBuff=new short[50];
		short[] wordBuff=new short[50];
		
		if(text == null)  return 0;
		else
		{
			
			nLen=text.length;
	
			numChars=lineWPos=wordWPos = wordWidth = lineWidth = lineCount = 0;
		
			width = w-border;

			charWidth = 0;
		
			while( numChars+wordWPos < nLen)
			{
				st =0;
				
				while(numChars+wordWPos  < nLen && st==0)
				{
					nGlyph=toUnsigned(text[numChars+wordWPos]);
				
					//0xE1 breaks the line
					if(nGlyph==0xE1)
					{
						if(lineWidth+wordWidth<= width)
						{
							for(i=0;i<wordWPos ; i++)
								lineBuff[lineWPos + i]= wordBuff[i];
							
							lineWPos+=wordWPos;
							numChars+=wordWPos;
							wordWPos=0;
							lineWidth+=wordWidth;
							wordWidth=0;
							numChars++;
						}
						st=1;
						continue;
					}
					
					//0xE0 is measured as a blank
					if(nGlyph==0xE0)
						nGlyph=-1;
					
					charWidth = (nGlyph==-1?4:glyphMetrics[nGlyph][1]);
					
					if(nGlyph>0)
					{
						//If this character exceeds final space left or a word ends before
						if(lineWidth+charWidth+wordWidth> width)
						{
							//If this word is the only one in the line 
							if(lineWidth==0)
							{
								// A glyph wider than the whole line is taken alone, so that the line
								// consumes it.
								if(wordWPos==0)
								{
									wordBuff[wordWPos++]=(short)nGlyph;
									wordWidth=charWidth;
								}
								lineWPos=wordWPos;
								numChars+=wordWPos;
								lineWidth=wordWidth;
								
								for(i=0;i<wordWPos;i++)
									lineBuff[i] = wordBuff[i];
				
								
								wordWidth=0;
								wordWPos=0;
							}
							st=1;
						}
						else
						{
							wordBuff[wordWPos]=(short)nGlyph;
							wordWidth+=charWidth;
							wordWPos++;
						}
					}
					else
					{
										
						if(lineWidth+wordWidth<= width)
						{
							for(i=0;i<wordWPos;i++)
								lineBuff[lineWPos + i]= wordBuff[i];
							
							lineWPos+=wordWPos;
							numChars+=wordWPos;
							wordWPos=0;
							lineWidth+=wordWidth;
							wordWidth=0;
						
					
							if(lineWidth+charWidth <= width)
							{
								lineBuff[lineWPos++]=(short)nGlyph;
								lineWidth+=charWidth;
								numChars++;
							}
							else
							{
								numChars++;
								st=1;
							}
						}
						else
							st=1;
					}
					
				}
				
				// Only numChars needs to advance in this branch, because this method counts lines
				// and lineWidth is reset for each line anyway.
				if((st==0)&&(wordWPos>0))
				{
					if(charWidth+wordWidth > width)
					{
						if(lineWidth==0)
						{
							numChars+=wordWPos;
							
							for(i=0;i<wordWPos;i++)
								lineBuff[i] = wordBuff[i];

							wordWidth=0;
							wordWPos=0;
						}
					}
					else
					{
						for(i=0;i<wordWPos;i++)
							lineBuff[lineWPos + i]= wordBuff[i];
						
						numChars+=wordWPos+1;
						wordWPos=0;
					}
				}
				
				lineCount++;
				             
				lineWPos=0 ;
				lineWidth=0;
			}
		}

		return (byte)lineCount;
	}
	
	/**
	 * String counterpart of wrapBytes, with the same character mapping and '\r' breaks as
	 * drawString; null or empty text gives 0.
	 */
	public final byte wrapString(String src, int w, int border)
	{
		if(src == null || src.length() < 1)  return 0;
		int i,lineCount,numChars, wordWidth, lineWidth, nLen, width;
		int charWidth,lineWPos,wordWPos, nGlyph, st;


		short[] lineBuff=new short[50];
		short[] wordBuff=new short[50];
		
		

		nLen=src.length();

		numChars=lineWPos=wordWPos = wordWidth = lineWidth = lineCount = 0;

		width = w-border;

		charWidth = 0;

		while( numChars+wordWPos < nLen)
		{
			st=0;

			while(numChars+wordWPos  < nLen && st==0)
			{
				nGlyph = src.charAt(numChars+wordWPos);

				if(nGlyph=='\r')
				{
					if(lineWidth+wordWidth<= width)
					{
						for(i=0;i<wordWPos ; i++)
							lineBuff[lineWPos + i]= wordBuff[i];

						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
						numChars++;
					}
					st=1;
					continue;
				}

				nGlyph= charToGlyph(nGlyph);
				charWidth = (nGlyph==-1?4:glyphMetrics[nGlyph][1]);

				if(nGlyph>0)
				{
					//If this character exceeds final space left or a word ends before
					if(lineWidth+charWidth+wordWidth> width)
					{
						//If this word is the only one in the line
						if(lineWidth==0)
						{
							// A glyph wider than the whole line is taken alone, so that the line
							// consumes it.
							if(wordWPos==0)
							{
								wordBuff[wordWPos++]=(short)nGlyph;
								wordWidth=charWidth;
							}
							lineWPos=wordWPos;
							numChars+=wordWPos;
							lineWidth=wordWidth;

							for(i=0;i<wordWPos;i++)
								lineBuff[i] = wordBuff[i];

							wordWidth=0;
							wordWPos=0;
						}
						st=1;
					}
					else
					{
						wordBuff[wordWPos]=(short)nGlyph;
						wordWidth+=charWidth;
						wordWPos++;
					}
				}
				else
				{

					if(lineWidth+wordWidth<= width)
					{
						for(i=0;i<wordWPos;i++)
							lineBuff[lineWPos + i]= wordBuff[i];

						lineWPos+=wordWPos;
						numChars+=wordWPos;
						wordWPos=0;
						lineWidth+=wordWidth;
						wordWidth=0;
						if(lineWidth+charWidth <= width)
						{
							lineBuff[lineWPos++]=(short)nGlyph;
							lineWidth+=charWidth;
							numChars++;
						}
						else
						{
							numChars++;
							st=1;
						}
					}
					else
						st=1;
				}
			}

			if((st==0)&&(wordWPos>0))
			{
				if(charWidth+wordWidth > width)
				{
					if(lineWidth==0)
					{
						numChars+=wordWPos;
						for(i=0;i<wordWPos;i++)
							lineBuff[i] = wordBuff[i];

						wordWidth=0;
						wordWPos=0;
					}
				}
				else
				{
					for(i=0;i<wordWPos;i++)
						lineBuff[lineWPos + i]= wordBuff[i];

					numChars+=wordWPos+1;
					wordWPos=0;
				}
			}

			lineCount++;

			lineWPos=0 ;
			lineWidth=0;
		}

		return (byte)lineCount;
	}
	
	/**
	 * Maps a Unicode code point to a glyph index equal to its Windows-1251 code minus 32, so glyph
	 * 0 is the space. ASCII 32..127 and the Cyrillic block А..я map by arithmetic ('A' 65 gives
	 * 33, and 0x410 gives 0xC0-32 = 160). Other characters are looked up in charsetTable (0x401
	 * gives 0xA8-32 = 136), and -1 means the font has no glyph for it.
	 */
	private static int charToGlyph(int character)
	{
		if((character>=32) && (character<=127))
		{
			return character -32;
		}
		else if((character>=0x0410) && (character<=0x044F))
		{
			return (character - 0x0410) + 160;
		}
		else
		{
			int match = -1;
			for(int i =0; i<charsetTable.length; i++)
				if(charsetTable[i][0] == character)
				{
					match =charsetTable[i][1]-32;
					break;
				}
			
			return match;
		}
	}
	
	//Returns the byte as an unsigned value (0..255)
	private static int toUnsigned(byte b)
	{
		return b & 0xFF;
	}
	
}
