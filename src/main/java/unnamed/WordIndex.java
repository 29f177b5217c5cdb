package unnamed;

import java.util.Vector;

/**
 * Finds words in owner.wordData whose first letters match owner.cellValues and hands them to a
 * PagedList. When there are none, it shows help or not-found text.
 */
public final class WordIndex
{
	public Vector matches;
	public 	byte[][]		candidates;
	public int[] matchIndexes;
	public int[] filteredIndexes;
	public WordSearchCanvas owner;
	public 	byte[] buffer;
	public byte[] flags;
	
	public WordIndex(WordSearchCanvas parent)
	{
		owner=parent;
		flags = new byte[1];
		flags[0]=1;
	}
	
	private static int toIndex(byte value)
	{
		return value - 32;
	}
	
	public final void search(byte[] data)
	{
System.out.println("____");
		int i, j,k,n;
		
		// One byte for each letter typed.
		buffer = new byte[owner.cursorPos+1];
		
		n =buffer.length;
		
		matches = new Vector();
		
		// For wordRow 26 to 28 (Ъ, Ы and Ь, which start no word) no search runs, and nothing
		// matches.
		if( (owner.wordRow !=26) & (owner.wordRow !=27) & (owner.wordRow !=28)  )
		{
			k= owner.wordRow;
			
			// wordData has no rows for indexes 26 to 28, so later indexes shift down by 3; 29
			// uses row 26.
			if(owner.wordRow>26) k=owner.wordRow-2;
			if(owner.wordRow>28) k=owner.wordRow-3;
		
			matchIndexes = new int[owner.wordData[k].length];
			
			
			int matchCount=0;
			
			for(i=0;i<owner.wordData[k].length;i++)
			{
				for(j=0;j<n;j++)
				{
					buffer[j]= (byte)(owner.cellValues[j] -'A');
					
					//The first letter is compared shifted down by 32
					if(j==0)
						buffer[j]=(byte)toIndex((byte)(owner.cellValues[j] -'A'));
					
					// A word matches when its first n letters all equal the typed ones. A word
					// shorter than n stops at its own length and is skipped.
					if( (j!= owner.wordData[k][i].length) && (buffer[j]==owner.wordData[k][i][j]) )
					{								
						if(j==n-1)
						{
							matchIndexes[matchCount]=i;
							matchCount++;
							
							matches.addElement( owner.wordData[k][i] );
System.out.println(  matches.size()  +"______" );
						}
					}
					else break;
				}
			}
		
			//When something matched, the first zero after index 0 ends the list of matches
			for(i=0;i<matchIndexes.length;i++)
				if( matchCount>0 & i>0 & matchIndexes[i]==0)
				{
					matchCount=i;
					break;
				}
	
			filteredIndexes = new int[matchCount];
			
			for(k=0;k<matchCount;k++)
				filteredIndexes[k] = matchIndexes[k];
	
			candidates= new byte[matches.size()][];
			matches.copyInto( candidates );
			matches.removeAllElements();
		}
		else
			candidates = new byte[0][];
		
		if(candidates.length>0)
		{
			owner.picker = new PagedList(owner,flags,candidates,
								 owner.panelLeft,owner.panelBase, owner.panelTop, 
								 owner.panelHeight, owner.panelRight);
		}
		else
		{
			owner.offGraphics.fillRect(owner.panelLeft, owner.panelTop,owner.panelRight-owner.panelLeft , owner.panelHeight);
			
			owner.scrollTop=0;
			owner.scrollHeight=owner.panelHeight;
			owner.drawScrollbar();


			// buffer is empty only when owner.cursorPos is -1; then help text is shown instead of
			// the not-found text.
			if(buffer.length==0)
				owner.panel = new TextPanel(owner.helpText,owner, owner.panelLeft,owner.panelBase, owner.panelTop, owner.panelHeight, owner.panelRight);
			else owner.panel = new TextPanel(owner.notFoundText,owner, owner.panelLeft,owner.panelBase, owner.panelTop, owner.panelHeight, owner.panelRight);
	
		}

}
	
}
