/*
 * Runs a keypad-driven word lookup: a splash, a two-item menu, a multi-tap search that types
 * Cyrillic letters, an alphabet grid that leads to a word list, and a page that shows the text
 * stored for the chosen word. Every screen is drawn into the offscreen image, and paint only
 * copies that image to the display. keyPressed hands each key to dispatchKey, which picks a
 * handler by mode. Handlers change mode and stateCode and call the show*Screen methods, which
 * recompute the panel* and banner* layout fields that every later drawing call reads. Word lists
 * load from /Data/1 to /Data/30 at setup, and a word's text is read from /Data/z_<n> only when
 * that word is opened.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import zenlevan.GameMidlet;

/**
 * All screens share one offscreen image and one set of layout fields, so a show*Screen call has to
 * run before anything is drawn into that screen's panel or banner.
 */
public final class WordSearchCanvas extends InputCanvas
{
    /**
     * 0 is the splash, 1 the menu, 2 typed search, 3 the alphabet grid, 4 the word list for one
     * letter, and 5 the text page of one word.
     */
    public int mode;
    
    /**
     * In the menu it is the highlighted item: 0 for the top item and 1 for the bottom one. In
     * typed search, -1 gives focus to the input line and 0 gives it to the candidate list. -1 also
     * means nothing is highlighted.
     */
    public int stateCode;
	public GameMidlet midlet;      
	/**
	 * tempImage holds whichever frame image was loaded last, and the show*Screen methods read its
	 * width and height right after each load.
	 */
	public Image offscreen, tempImage;
	public Graphics offGraphics;
	
	// Letters cycled through by each number key
	public char cyrillicChars[][] = {	new char[]{},
                                        new char[]{ '\u0430', '\u0431', '\u0432', '\u0433' },
    									new char[]{ '\u0434', '\u0435', '\u0436', '\u0437' },
                                        new char[]{ '\u0438', '\u0439', '\u043a', '\u043b' },
                                        new char[]{ '\u043c', '\u043d', '\u043e', '\u043f' },
                                        new char[]{ '\u0440', '\u0441', '\u0442', '\u0443' },
                                        new char[]{ '\u0444', '\u0445', '\u0446', '\u0447' },
    									new char[]{ '\u0448', '\u0449', '\u044a', '\u044b' },
    									new char[]{ '\u044c', '\u044d', '\u044e', '\u044f' } };
	// Glyph codes matching the letters in cyrillicChars
	public byte charValues[][] = { 	new byte[]{},
                                        new byte[]{ 1,  2,  3,  4 },
    									new byte[]{ 5,  6,  7,  8 },
                                        new byte[]{ 9,  10, 11, 12 },
                                        new byte[]{ 13, 14, 15, 16 },
                            			new byte[]{ 17, 18, 19, 20 },
                      					new byte[]{ 21, 22, 23, 24 },
										new byte[]{ 25, 26, 27, 28 },
                    					new byte[]{ 29, 30, 31, 32 } };
	
	/**
	 * Glyph codes of the typed letters, kept in step with input: index i holds the code of input's
	 * letter i. Only indexes 0 to cursorPos are meaningful.
	 */
	public byte cellValues[];
	public WordIndex wordIndex;
	public TextRenderer textRenderer;
	/**
	 * Indexed as [row][entry], where row is the data file number minus one. Each entry holds the
	 * glyph bytes of one word, and drawLetters draws them in the banner.
	 */
	public byte[][][] wordData;
	/**
	 * For each word, the byte offset and byte count of its text inside /Data/z_<row+1>.
	 * loadHintData uses both.
	 */
	public int[][] dataOffsets, dataLengths;
	/**
	 * Raw text bytes of the word that is open, as filled by loadHintData.
	 */
	public byte[] dataBlock;
	
	/**
	 * 0, set after every edit, puts the underscore 7 pixels back from the end of the drawn text. 1
	 * puts it just past the text, or at bannerLeft when input is empty.
	 */
	public int cursorStyle;
	public InputState inputState;
	public SpriteFont arrowFont,menuFont, buttonFont, lengthFont, alphabetFont;
	/**
	 * scrollTop is the offset of the scrollbar thumb below panelTop. scrollHeight is its length
	 * when contentHeight exceeds panelHeight.
	 */
	public int scrollTop, scrollHeight, scrollBarLength, contentHeight;
	
	/**
	 * The list of words on screen. It is built from wordData[wordRow] in modes 4 and 5 and reused
	 * for the typed-search candidates in mode 2.
	 */
	public PagedList picker;
	
	/**
	 * The text area below the banner. It shows helpText on the search screen and the word's text
	 * or smsText on the text page.
	 */
	public TextPanel panel;
	public Thread worker;
	public int moonHeight, cursorX, panelTop, panelHeight, panelRight, panelLeft, panelBase, bannerTop, bannerBottom, bannerLeft, bannerRight, letterIndex;
	/**
	 * One-byte array holding 1, passed to every PagedList that is built.
	 */
	public byte[] selection;
	/**
	 * Records how the text page was reached: 2 from typed search and 4 from the word list.
	 * handleResultKey uses it to send the back keys to the right screen.
	 */
	public int stage;
	/**
	 * 0 shows the word's own text on the text page, and 1 shows smsText in its place.
	 */
	public int textMode;
	/**
	 * Chosen in showMenuScreen. 0 spreads the two menu items apart with yShift, and 1 sets them
	 * flush with the panel edges.
	 */
	public int layoutMode;
    
	/**
	 * The typed letters as chars. Between letters it briefly holds a space placeholder at
	 * cursorPos, which appendLetter then replaces.
	 */
	public StringBuffer input; 
	/**
	 * The input object kept when a word is opened from typed search, so that going back restores
	 * the same text.
	 */
	public StringBuffer savedInput;

	/**
	 * Number of presses of lastKey for the current letter. It picks the letter within that key's
	 * row of cyrillicChars.
	 */
	public int repeatCount;
	/**
	 * Row of wordData in use: the grid position in the alphabet path, or the row found for the
	 * typed text.
	 */
	public int wordRow;
    public String helpText;
	public String notFoundText;
    public String smsText;

    /**
     * Time of the latest key, written on every dispatchKey call.
     */
    public long lastKeyTime;
    /**
     * Index of the last typed letter, and -1 when input is empty.
     */
    public int cursorPos;
	/**
	 * These three locks, with listLocked and gridLocked, each stop one handler from acting on a
	 * key that an earlier handler in dispatchKey has just used to switch modes. dispatchKey clears
	 * all three after every key.
	 */
	public int inputLocked;
	public int listLocked;
	public int gridLocked;
	public int lastCursor;
	/**
	 * Key event of the previous letter key. A repeat press of it cycles the letter instead of
	 * starting a new one.
	 */
	public int lastKey;

    public WordSearchCanvas(GameMidlet midlet)
    {
        mode = 0;
        stateCode = -1;
        lastKeyTime = 0L;
        cursorPos = -1;
        inputLocked = 0;
        listLocked = 0;
        gridLocked = 0;
        lastCursor = -1;
        textMode = 0;
        helpText = "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0435\u0440\u0432\u044b\u0435 \u0431\u0443\u043a\u0432\u044b \u0441\u043b\u043e\u0432\u0430 \u0434\u043b\u044f \u043f\u043e\u0438\u0441\u043a\u0430. \u0414\u043b\u044f \u0442\u043e\u0433\u043e, \u0447\u0442\u043e\u0431\u044b \u0441\u0442\u0435\u0440\u0435\u0442\u044c \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u0441\u0438\u043c\u0432\u043e\u043b, \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u043a\u043d\u043e\u043f\u043a\u0443 '\u0412\u043b\u0435\u0432\u043e'.";
        notFoundText = "\u0418\u0437\u0432\u0438\u043d\u0438\u0442\u0435, \u043f\u043e \u0412\u0430\u0448\u0435\u043c\u0443 \u0437\u0430\u043f\u0440\u043e\u0441\u0443 \u043d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e. \u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e, \u0443 \u0441\u043b\u043e\u0432\u0430, \u043a\u043e\u0442\u043e\u0440\u043e\u0435 \u0412\u044b \u0438\u0449\u0438\u0442\u0435, \u0435\u0441\u0442\u044c \u0441\u0438\u043d\u043e\u043d\u0438\u043c\u044b. \u041f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u0437\u0430\u043f\u0440\u043e\u0441 \u0438\u043b\u0438 \u0432\u043e\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c\u0441\u044f \u0430\u043b\u0444\u0430\u0432\u0438\u0442\u043d\u044b\u043c \u043f\u043e\u0438\u0441\u043a\u043e\u043c.";
        smsText = "\u042d\u0442\u043e \u0434\u0435\u043c\u043e\u043d\u0441\u0442\u0440\u0430\u0446\u0438\u043e\u043d\u043d\u0430\u044f \u0432\u0435\u0440\u0441\u0438\u044f. \u0427\u0442\u043e\u0431\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043f\u043e\u043b\u043d\u0443\u044e \u0432\u0435\u0440\u0441\u0438\u044e \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b, \u043e\u0442\u043f\u0440\u0430\u0432\u044c\u0442\u0435 \u0441\u043c\u0441 \u0441 \u043a\u043e\u0434\u043e\u043c ";
        this.midlet = midlet;
        // onResize builds all images, fonts, data and helpers, so when resizeEnabled is false it
        // runs right away here.
        if(!resizeEnabled){
            onResize();
            }
        selection = new byte[1];
        selection[0] = 1;
    }

    public final void onResize()
    {
        // The offscreen image has the canvas size. The layout fields are measured from width and
        // height, so a resize has to rebuild it.
        offscreen = Image.createImage(width, height);
        offGraphics = offscreen.getGraphics();
        // White becomes the clearing colour: every fillRect in this class blanks an area with the
        // current colour, and drawScrollbar sets white again after it uses other colours.
        offGraphics.setColor(255, 255, 255);
        tempImage = Image.createImage(width, 100);
        input = new StringBuffer();
        arrowFont = new SpriteFont("arrows");
        menuFont = new SpriteFont("menufont");
        buttonFont = new SpriteFont("buttons");
        lengthFont = new SpriteFont("length_text");
        alphabetFont = new SpriteFont("alphabet");
        inputState = new InputState();
        inputState.loadFont(0);
        // Thirty cells, which is the limit appendLetter guards against.
        cellValues = new byte[30];
        // The word tables are filled before WordIndex is built with this canvas.
        loadWordData();
        // The properties come from the application descriptor. A missing property makes
        // getAppProperty return null, which StringBuffer appends as the text null.
        smsText = (new StringBuffer())
            .append(smsText)
            .append(midlet.getAppProperty("SMS-Code"))
            .append(" \u043d\u0430 \u043d\u043e\u043c\u0435\u0440 ")
            .append(midlet.getAppProperty("SMS-Number"))
            .append(".")
            .toString();
        wordIndex = new WordIndex(this);
        textRenderer = new TextRenderer(inputState);
        // Starts lastKeyTime at 1000 instead of the current time. dispatchKey overwrites it on the
        // first key.
        lastKeyTime = 1000L;
        // The splash stays up in mode 0 until any key makes dispatchKey call nextMode.
        showSplash();
    }

    public final void paint(Graphics g)
    {
        // The offscreen image is centred on the canvas whatever its size.
        g.drawImage(offscreen, width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

	public final void keyPressed(int event)
	{
        // mapKey turns the raw key into the event codes that keyMatches compares, such as 100,
        // 200, 2000 or 12 to 19.
        dispatchKey(mapKey(event));
	}
	
    private void dispatchKey(int event){
        lastKeyTime = System.currentTimeMillis();
        // Handlers run one after another, so a handler that switches the mode can pass
        // the same key on to the next one unless the matching lock is set
        if(mode == 5) handleResultKey(event);
        if(mode == 4 && listLocked == 0)   handleListKey(event);
        if(mode == 3 && gridLocked == 0)   handleGridKey(event);
        if(mode == 2 && inputLocked == 0)  handleInputKey(event);
        if(mode == 1) handleMainKey(event);
        // Mode 0 is tested last. A handler that sets mode 0 therefore falls into nextMode, and the
        // menu appears for that same key. This happens with back from typed search or the grid,
        // and with key 2000 on the text page.
        if(mode == 0) nextMode();
        // The locks only cover the key that set them.
        inputLocked = listLocked = gridLocked = 0;
    }
    
    
    /**
     * Only reached from mode 0, so the mode becomes 1 and the menu is drawn with the top item
     * highlighted.
     */
    private void nextMode() {
        mode += 1;
        showMenuScreen();
        repaint();
    }
    
    /**
     * Menu keys: 100 and 200 move the highlight between the two items, 1000 closes the
     * application, and 2000 or 10000 open typed search (top item) or the alphabet grid (bottom
     * item).
     */
    private void handleMainKey(int event) {
        int yShift = 0;
        // Acts only if the bottom item is highlighted. It redraws the top item with glyph 0 and
        // the arrow, and the bottom item with plain glyph 3.
        if(keyMatches(event, 100))	{    		
        	if(stateCode == 1){
                // Same spacing rule as showMenuScreen. Both menu redraws have to match it, or the
                // items would jump when the highlight moves.
                if(layoutMode == 0)
                    yShift = (panelHeight/2 - menuFont.height(3))/2;
            	else if(layoutMode == 1)
            	    yShift = 0;
            	stateCode = 0;
            	offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            	arrowFont.draw(offGraphics, 1, panelLeft+(panelRight-panelLeft-menuFont.width(2))/2 - arrowFont.width(1)*2, panelTop + (menuFont.height(0) - arrowFont.height(1))/2 +  yShift);
            	menuFont.draw(offGraphics, 0, panelLeft+(panelRight-panelLeft-menuFont.width(0))/2, panelTop  + yShift);
            	menuFont.draw(offGraphics, 3, panelLeft+(panelRight-panelLeft-menuFont.width(3))/2, panelTop+ panelHeight-menuFont.height(3)  - yShift);
            	repaint();
        	}
        	return;
        }									
        else if(keyMatches(event, 200))	{    			
               // Moving down only changes something from the top item. The redraw uses glyph 2 for
               // the plain top item and glyph 1 with the arrow for the bottom one.
               if(stateCode != 0) return;
               if(layoutMode == 0)
                    yShift = (panelHeight/2 - menuFont.height(3))/2;
            	else if(layoutMode == 1)
                    yShift = 0;
            	stateCode = 1;
            	offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            	menuFont.draw(offGraphics, 2, panelLeft+(panelRight-panelLeft-menuFont.width(2))/2, panelTop + yShift);
            	arrowFont.draw(offGraphics, 1, panelLeft+(panelRight-panelLeft-menuFont.width(2))/2 - arrowFont.width(1)*2, 
            	    panelTop + panelHeight-menuFont.height(3) + (menuFont.height(0) - arrowFont.height(1))/2 - yShift);
            	menuFont.draw(offGraphics, 1, panelLeft+(panelRight-panelLeft-menuFont.width(1))/2, panelTop+ panelHeight-menuFont.height(1) - yShift);
            	repaint();
            	return;
    	}									
        else if(keyMatches(event, 1000)){				
        	midlet.destroyApp(true);
        	return;
        }
        else if(keyMatches(event, 2000)){						
            if(stateCode == 0){
            	stateCode = -1;
            	mode = 2;
            	input = new StringBuffer();
            	cursorPos = -1;
            	lastCursor = -1;
            	// A count of 4 wraps to 1 in appendLetter, so a first press of the key last used
            	// starts at the first letter of its row.
            	repeatCount = 4;
            	// The search runs with the empty text as soon as the screen opens. handleInputKey
            	// then reads wordIndex.candidates and wordIndex.filteredIndexes.
            	wordIndex.search(input.toString().getBytes());
            	// Each entry into typed search starts a new IdleWatcher thread on this canvas.
            	worker = new Thread(new IdleWatcher(this));
            	worker.start();
            	showIndexScreen();
            	repaint();
            }	
            // The 10000 branch that follows is a copy of this one, so both keys select.
            if(stateCode != 1) return;
        }									
        else if(keyMatches(event, 10000)){	
            if(stateCode == 0){
            	stateCode = -1;									
    			mode = 2;	
            	input = new StringBuffer();
            	cursorPos = -1;
            	lastCursor = -1;
           		repeatCount = 4;	
            	wordIndex.search(input.toString().getBytes());
            	worker = new Thread(new IdleWatcher(this));
            	worker.start();
            	showIndexScreen();
            	repaint();
           	}	
     		if(stateCode != 1) return;
       	}
        else return;
       	// letterIndex is not reset, so the grid reopens with its previous highlight.
       	mode = 3;
       	showSearchScreen();
       	drawGrid();
        repaint();
    }
    
    /**
     * In typed search, 1000 goes back to the menu. While the candidate list has focus, 100 and 200
     * move through it and 2000 or 10000 open the selected word. While the input line has focus,
     * keys 12 to 19 type letters, 300 deletes the last letter, and 100 or 200 either hand focus to
     * the list or scroll the text panel.
     */
    private void handleInputKey(int event) {    	
       // mode 0 makes dispatchKey show the menu after this handler returns.
       if(keyMatches(event, 1000)) {
            	mode = 0;
       }
  		else if((stateCode == 0) && (wordIndex.candidates.length > 0))
        	{
        			if(keyMatches(event, 200)){ 
        				picker.handleKey(2);
        				repaint();
        			}
        			else if(keyMatches(event, 100)){	  
        				// At the first entry of the first page, moving up gives focus back to the
        				// input line instead of scrolling. stateCode -1 then lets the rest of this
        				// method redraw the banner with the focus arrow.
        				if(picker.selected == 0 & picker.firstVisible==0){					   	 
		        			stateCode = -1;											
        					picker.draw();						
		        		}	
		        		else{
		        			picker.handleKey(1);
		    			}
        				repaint();
        			}		
        			else if(keyMatches(event, 2000) ){							
        				// Opening a word: the text page replaces the screen, and input is kept in
        				// savedInput so that back can restore it.
        				mode = 5;										
        				savedInput = input;		                        						
        				showWordScreen();										
        				// Э, Ю and Я (29 to 31) stand in rows 26 to 28, where WordIndex.search read them.
        				if(wordRow > 28) wordRow -= 3;
        				// loadHintData takes a 1-based file number, so the 0-based wordRow is
        				// passed plus one. wordIndex.filteredIndexes maps the picker row to the entry
        				// index inside that row.
        				loadHintData(wordRow + 1,
        				wordIndex.filteredIndexes[picker.selected])	;					
        				// Stage 2 tells handleResultKey to return to typed search.
        				stage = 2;		
        				// textMode picks the page content: 0 the loaded bytes, 1 smsText.
        				if(textMode==0){						
        					panel = new TextPanel(dataBlock, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);	
        				}else if(textMode==1){
        					panel = new TextPanel(smsText, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);	
        				}
        				// The banner shows the opened word's own glyph bytes.
        				drawLetters(wordData[wordRow][wordIndex.filteredIndexes[picker.selected]]);
        				repaint();										
        			}												
        			else if(keyMatches(event, 10000) ){							
        				mode = 5;										
        				savedInput = input;										
        				showWordScreen();										
        				if(wordRow > 28) wordRow -= 3;
        				loadHintData(wordRow + 1,				
        				wordIndex.filteredIndexes[picker.selected]);					
        				stage = 2;		
        				if(textMode==0){						
        					panel = new TextPanel(dataBlock, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);	
        				}else if(textMode==1){
        				    panel = new TextPanel(smsText, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);	
        				    }
        				drawLetters(wordData[wordRow][wordIndex.filteredIndexes[picker.selected]]);
        				repaint();										
        			}													
        		}

        	// While the list has focus the remaining input keys are ignored, and lastKey and the
        	// banner stay as they were.
        	if(stateCode != -1) return;

        	// Key events 12 to 19 map to rows 1 to 8 of cyrillicChars. For example, event 14 types
        	// from row 3, whose codes are 9 to 12.
        	if(keyMatches(event, 12))
        		appendLetter(1, event);
        	else	
        	if(keyMatches(event, 13))
        		appendLetter(2, event);
        	else	
        	if(keyMatches(event, 14))
        		appendLetter(3, event);
        	else	
        	if(keyMatches(event, 15))
        		appendLetter(4, event);
        	else	
        	if(keyMatches(event, 16))
        		appendLetter(5, event);
        	else	
        	if(keyMatches(event, 17))
        		appendLetter(6, event);
        	else	
        	if(keyMatches(event, 18))
        		appendLetter(7, event);
        	else	
        	if(keyMatches(event, 19))
        		appendLetter(8, event);
        	else    
        	if(keyMatches(event, 300)) {
        		// Removes the letter at cursorPos, which is the last one. cellValues is not
        		// cleared, because redrawInput reads only up to cursorPos.
        		if(input.length() > 0){
        			input.deleteCharAt(cursorPos);
        			cursorPos--;
        			lastCursor--;
        			cursorStyle = 0;
        		}
        	} else {
        		// With candidates, key 200 moves focus down into the list. With none, it scrolls
        		// the panel, which then holds the help or other text.
        		if(keyMatches(event, 200)) {
        			if(wordIndex.candidates.length > 0) {
        				stateCode = 0;
        				picker.draw();
        			} else
        		        if(wordIndex.candidates.length == 0) panel.setAction(2);
            	} else
        	        if(keyMatches(event, 100) && wordIndex.candidates.length == 0) panel.setAction(1);
            }
            
            // Recorded for every key handled here, including 300, 100 and 200. The next letter key
            // therefore starts a new letter, even if it matches the key of the letter before.
            lastKey = event;	
            redrawInput();
    }
    
    /**
     * Grid keys: 100 and 200 move one row up or down, 300 and 400 move one letter left or right,
     * 2000 or 10000 open the word list for the highlighted letter, and 1000 goes back to the menu.
     */
    private void handleGridKey(int event) {
        if(keyMatches(event, 100)){
        	// Columns come out as 29 divided by rows, rounded up. For example, a 100-pixel panel
        	// with 15-pixel glyphs gives 6 rows and 29/6 = 4 columns, and since 24 < 29 that
        	// becomes 5. Up and down then move by 5.
        	int rows = panelHeight / alphabetFont.height(0);
        	int columns = 29 / rows;
        	if(columns * rows < 29) columns++;
            // A move that would leave the grid is ignored, so the highlight stays in the same
            // column.
            if(letterIndex - columns > -1){
                letterIndex -= columns;
                drawGrid();
                repaint();
            }
            return;
        }
        if(keyMatches(event, 200)){
        	int rows = panelHeight / alphabetFont.height(0);
        	int columns = 29 / rows;
        	if(columns * rows < 29) columns++;
            if(letterIndex + columns < 29){
                letterIndex += columns;
                drawGrid();
                repaint();
            }
            return;
        }
        // The left and right moves fall through to the repaint at the end. Each stops at 0 or 28.
        if(keyMatches(event, 300))
        {
            if(letterIndex > 0) letterIndex--;
            drawGrid();
        }
        else if(keyMatches(event, 400))
        {
            if(letterIndex < 28) letterIndex++;
            drawGrid();
        }
        else if(keyMatches(event, 2000))
        {
            // stateCode 0 puts the word list in focus.
            mode = 4;
            stateCode = 0;
                
            showWordScreen();
            byte[] letters = new byte[1];
  	        // The grid position is used directly as the word row, so the grid order must match
  	        // the order of the /Data/1 to /Data/29 files.
  	        wordRow = letterIndex;
		    picker = new PagedList(this, selection, wordData[wordRow], 
		            panelLeft, panelBase, panelTop, panelHeight, panelRight);
		    // Grid positions 0 to 25 keep their number as the banner code, and 26 to 28 become 29
		    // to 31. For example, position 27 is drawn with code 30.
		    letters[0] = (byte)((letterIndex <= 25) ? letterIndex : letterIndex+3);
		    drawLetters(letters);
        }
        else if(keyMatches(event, 1000))
        {
                mode = 0;
                return;
        }
            else if(keyMatches(event, 10000))
            {
                mode = 4;
                stateCode = 0;
                
                showWordScreen();
                byte[] letters = new byte[1];
		        wordRow = letterIndex;
		        picker = new PagedList(this, selection, wordData[wordRow], 
		            panelLeft, panelBase, panelTop, panelHeight, panelRight);
		        letters[0] = (byte)((letterIndex <= 25) ? letterIndex : letterIndex+3);
		        drawLetters(letters);
            }
            else return;
        repaint();
    }
    
    /**
     * Word-list keys: 200 moves down, 100 moves up or wraps to the last word, 2000 or 10000 open
     * the selected word, and 1000 goes back to the grid.
     */
    private void handleListKey(int event) { 
        if(keyMatches(event, 200)){
			picker.handleKey(2);
        }
        else if(keyMatches(event, 100)){
           	// The non-short-circuit | evaluates both tests, and any position other than the first
           	// entry of the first page moves up by one.
           	if(picker.selected!=0 | picker.firstVisible!=0){				
           		picker.handleKey(1);
			}
            else{
              	// Here selected is 0, so the test never returns, and moving up from the very top
              	// jumps to the last word.
              	if(picker.selected!=0) return;
                picker.selectLast();
            }
        }
        else if(keyMatches(event, 2000) ){	
            // Opening from the list: picker.selected is used directly as the entry index in
            // wordRow, with no mapping.
            mode = 5;										
            showWordScreen();										
            loadHintData(wordRow + 1,				
            picker.selected);							
            // Stage 4 tells handleResultKey to return to the word list.
            stage = 4;	
            if(textMode==0){	
            		panel = new TextPanel(dataBlock, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);						
            }else if(textMode==1){
            		panel = new TextPanel(smsText, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);
            }
            drawLetters(wordData[wordRow][picker.selected]);
        }
        else if(keyMatches(event, 1000))
        {
            mode = 3;
            showSearchScreen();
            // gridLocked stops handleGridKey from acting on this same key after the switch to
            // mode 3.
            gridLocked = 1;
            drawGrid();
        }
        else if(keyMatches(event, 10000)){
            mode = 5;										
            showWordScreen();										
            loadHintData(wordRow + 1,				
            picker.selected);							
            stage = 4;		
            if(textMode==0){					
            		panel = new TextPanel(dataBlock, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);	
            }else if(textMode==1){
            		panel = new TextPanel(smsText, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);
            }
            drawLetters(wordData[wordRow][picker.selected]);
        }
        else return;
        repaint();
    }
    
    /**
     * Text-page keys: 100 and 200 scroll the panel, 2000 returns to the menu, and 1000 or 10000 go
     * back to the screen recorded in stage.
     */
    private void handleResultKey(int event) {
        if(keyMatches(event, 100))
               	panel.setAction(1);
        else if(keyMatches(event, 200))
             	panel.setAction(2);
        else   
        if(keyMatches(event, 2000))
        {
                // dispatchKey then sees mode 0 and shows the menu.
                mode = 0;
                return;
        }
        else if(keyMatches(event, 1000))
        {	
                // Back to typed search: the same input object is restored. cursorPos and
                // cellValues were not changed on the text page, so they still match it.
                if(stage==2) {
                	stateCode = -1;									
    				mode = 2;											
    				showIndexScreen();									
    				input = savedInput;									
    				redrawInput();										
    											
    				// The first typed letter picks the row: 'а' gives 0, 'б' gives 1, and so
    				// on. This needs savedInput to hold at least one letter.
    				wordRow = input.charAt(0) - '\u0430';				
    				// The search runs again on the restored text, and a new IdleWatcher thread is
    				// started.
    				wordIndex.search(input.toString().getBytes());		
    				worker = new Thread(new IdleWatcher(this));			
    				worker.start();										
    				repaint();		
    				// inputLocked keeps handleInputKey from treating this same key as input once
    				// the mode has become 2.
    				inputLocked = 1;
                }
                // Stage 2 has already returned here. Only stage 4 goes on to rebuild the list.
                if(stage!=4) return;
                mode = 4;
                // listLocked keeps handleListKey from taking this same key once the mode is 4.
                listLocked = 1;
                stateCode = 0;
                
                showWordScreen();
                byte[] letters = new byte[1];
		        // The list is rebuilt from the grid position still held in letterIndex, so it
		        // starts over from its first page.
		        wordRow = letterIndex;
		        picker = new PagedList(this, selection, wordData[wordRow], 
		            panelLeft, panelBase, panelTop, panelHeight, panelRight);
		        letters[0] = (byte)((letterIndex <= 25) ? letterIndex : letterIndex+3);
		        drawLetters(letters);
            }
            else if(keyMatches(event, 10000))
            {	
                if(stage==2) {
                	stateCode = -1;									
    				mode = 2;											
    				showIndexScreen();									
    				input = savedInput;									
    				redrawInput();										
    											
    				wordRow = input.charAt(0) - '\u0430';				
    				wordIndex.search(input.toString().getBytes());		
    				worker = new Thread(new IdleWatcher(this));			
    				worker.start();										
    				repaint();		
    				inputLocked = 1;
                }
                if(stage!=4) return;
                mode = 4;
                listLocked = 1;
                stateCode = 0;
                
                showWordScreen();
                byte[] letters = new byte[1];
		        wordRow = letterIndex;
		        picker = new PagedList(this, selection, wordData[wordRow], 
		            panelLeft, panelBase, panelTop, panelHeight, panelRight);
		        letters[0] = (byte)((letterIndex <= 25) ? letterIndex : letterIndex+3);
		        drawLetters(letters);
            }
            else return;
        repaint();
    }

    // Multi-tap input: repeated presses of the same key cycle through its letters
	private void appendLetter(int charIndex, int keyCode)
	{
		// cellValues holds 30 letters, so a key that would start a 31st is not taken.
		if(cursorPos == cellValues.length - 1 && (keyCode != lastKey || repeatCount == 0))
			return;
		// First press of a new key: repeatCount becomes 1, cursorPos moves one step, and a space
		// placeholder is appended. The placeholder is then swapped for the row's first letter. For
		// example, event 12 on empty input gives cursorPos 0, the first letter of row 1, and
		// cellValues[0] = 1. A second press of the same key only raises repeatCount to 2 and swaps
		// in the second letter.
		if(keyCode == lastKey)
		{
			// A count of 0 makes the same key start a new letter, as a different key would.
			if(repeatCount == 0)
			{
				cursorPos++;
				lastCursor = cursorPos;

				// Console output of the text with a trailing underscore, for debugging only.
				System.out.print(input.toString() + "_");
				System.out.println("");
				input.append(" ");
			}
			repeatCount++;
		}
		else
		{
			repeatCount = 1;
			cursorPos++;
			lastCursor = cursorPos;    
			System.out.println(input.toString() + "_");
			input.append(" ");
		}
		
		// Past the end of the row the count returns to 1. The fifth press of a four-letter key
		// shows the first letter again.
		if(repeatCount > cyrillicChars[charIndex].length)
			repeatCount = 1;

		// Replace the placeholder at the cursor with the current letter
		if(input.length() > 0)
			input.deleteCharAt(cursorPos);
		// input and cellValues are written at the same index, which keeps them parallel.
		input.insert(cursorPos, cyrillicChars[charIndex][repeatCount-1]);
		cellValues[cursorPos] = charValues[charIndex][repeatCount-1];
		cursorStyle = 0;
	}

	/**
	 * Each data file starts with a signed count byte. Every entry then has a signed length byte,
	 * that many glyph bytes, and two unsigned shorts for the text offset and length. Counts and
	 * lengths must therefore be 0 to 127.
	 */
	private void loadWordData()
	{
		DataInputStream dis = null;

		wordData = new byte[30][][];
		dataOffsets = new int[30][];
		dataLengths = new int[30][];

		for(int i = 0; i < 30; i++)
		{
			try
			{
        		// File names are 1-based, so row i comes from /Data/(i+1).
        		dis = new DataInputStream(getClass().getResourceAsStream("/Data/" + (i + 1)));
      			wordData[i] = new byte[dis.readByte()][];		
        		dataOffsets[i] = new int[wordData[i].length];			
        		dataLengths[i] = new int[wordData[i].length];
				for(int j = 0; j < wordData[i].length; j++)
				{
					wordData[i][j] = new byte[dis.readByte()];
					for(int k = 0; k < wordData[i][j].length; k++)
						wordData[i][j][k] = dis.readByte();
					
					dataOffsets[i][j] = dis.readUnsignedShort();
					dataLengths[i][j] = dis.readUnsignedShort();
				}
				dis.close();
			}
			catch(Exception e)
			{
				// On a missing or short file the stream is closed, the exception is dropped, and
				// the loop moves on. That row keeps whatever arrays were already built, or null if
				// the count was never read.
				try
				{
					dis.close();	
				}
				catch(Exception ie)
				{
				}
			}
		}
	}

	/**
	 * The hint of entry word is read from /Data/z_<file>, where file is 1-based. The bytes in
	 * [offset, offset + length) go into dataBlock. On failure dataBlock is left as it was or only
	 * partly filled.
	 */
	private void loadHintData(int file, int word)
	{
		DataInputStream dis = null;
		try
		{
            // The text file number equals the word-list file number, which is why file - 1 indexes
            // the offset tables.
            dis = new DataInputStream(getClass().getResourceAsStream("/Data/" + "z_" + file));
			// Reads exactly dataLengths bytes after skipping dataOffsets. A word with length 0
			// yields an empty dataBlock.
			dataBlock = new byte[dataLengths[file - 1][word]];
			dis.skipBytes(dataOffsets[file - 1][word]);
			for(int i = 0; i < dataLengths[file - 1][word]; i++)
				dataBlock[i] = dis.readByte();
			dis.close();
		}
		catch(Exception e)
		{
			try
			{
				dis.close();	
			}
			catch(Exception ie){}
		}
	}
	
    /**
     * Redraws the banner from cellValues rather than from input, then adds the underscore cursor
     * at the position set by cursorStyle.
     */
    public final void redrawInput()
    {
        // The cleared area starts one arrow width left of bannerLeft, so the old focus arrow is
        // erased too.
        offGraphics.fillRect(bannerLeft - arrowFont.width(1), bannerTop, bannerRight - bannerLeft + arrowFont.width(1), bannerBottom - bannerTop);
        if(stateCode == -1)
            arrowFont.draw(offGraphics, 1, bannerLeft - arrowFont.width(1) + 1, (bannerTop + (bannerBottom - bannerTop - arrowFont.height(1)) / 2));
        // With cursorPos -1 the buffer is empty and only the cursor is drawn.
        byte inputBuffer[] = new byte[cursorPos + 1];
        for(int i = 0; i < inputBuffer.length; i++)
            inputBuffer[i] = (byte)(cellValues[i] - 65);

        textRenderer.drawBytes(inputBuffer, offscreen, 0, bannerTop, (byte)0, bannerLeft, bannerRight, bannerBottom + 10);
        // Both cursor positions use textRenderer.lastLineWidth, so drawBytes must run first for
        // them to line up with the text.
        if(cursorStyle == 0)
            textRenderer.drawString("_", offscreen, 0, bannerTop, (byte)0, bannerLeft + textRenderer.lastLineWidth - 7, bannerRight, bannerBottom + 10);
        else
        if(cursorStyle == 1)
            if(input.length() > 0)
                textRenderer.drawString("_", offscreen, 0, bannerTop, (byte)0, bannerLeft + textRenderer.lastLineWidth, bannerRight, bannerBottom + 10);
            else
                textRenderer.drawString("_", offscreen, 0, bannerTop, (byte)0, bannerLeft, bannerRight, bannerBottom + 10);
        repaint();
    }

    /**
     * Draws a bar column at the right edge, with arrows above and below the panel and a thumb at
     * scrollTop. A negative scrollTop is clamped to 0.
     */
    public final void drawScrollbar()
    {
        // When the panel is shorter than contentHeight, the bar uses scrollHeight. Otherwise it
        // fills the panel height.
        scrollBarLength = panelHeight < contentHeight ? scrollHeight : panelHeight;
        if(scrollTop < 0)
            scrollTop = 0;
        offGraphics.setColor(233, 233, 226);
        // The background column reaches two arrow heights past each panel edge, which covers both
        // arrows.
        offGraphics.fillRect(width - arrowFont.width(2) - 3, panelTop - arrowFont.height(2) * 2, arrowFont.width(2) + 2, panelHeight + arrowFont.height(2) * 4);
        arrowFont.draw(offGraphics, 3, width - arrowFont.width(2) - 2, panelTop - arrowFont.height(2) - arrowFont.height(2) / 2);
        arrowFont.draw(offGraphics, 2, width - arrowFont.width(2) - 2, panelTop + panelHeight + arrowFont.height(2) / 2);
        offGraphics.setColor(136, 0, 33);
        offGraphics.fillRect(width - arrowFont.width(2) - 2, panelTop + scrollTop, arrowFont.width(2), scrollBarLength);
        // Restores white, the clearing colour that every later fillRect relies on.
        offGraphics.setColor(255, 255, 255);
    }

    /**
     * Draws glyph codes in a row from bannerLeft, advancing cursorX by each glyph's width. The
     * bottoms of all glyphs rest on one baseline.
     */
    private void drawLetters(byte[] letters)
    {
        cursorX = bannerLeft;
        // The baseline is centred using glyph 0's height. For example, a banner from 40 to 70 with
        // a 20-pixel glyph gives 70 - 5 = 65.
        int baseLine = bannerBottom - (bannerBottom - bannerTop - lengthFont.height(0)) / 2;
        for(int i = 0; i < letters.length; i++)
        {
            int glyph;
            // Negative codes are wrapped into the font's glyph range
            for(glyph = letters[i]; glyph < 0; glyph += 32);
            lengthFont.draw(offGraphics, glyph, cursorX, baseLine - lengthFont.height(glyph));
            cursorX += lengthFont.width(glyph);
        // Debug output of each glyph index and the next x position.
        System.out.println(i+"*****"+cursorX);
        }

    }

	/**
	 * The grid is rows × columns with the same column count as handleGridKey, and it stops after
	 * 29 letters. The highlighted letter gets the arrow and glyph letterN, and the others use
	 * letterN + 29.
	 */
	private void drawGrid()
    {
		// Clears the whole panel first, because the highlight moves between cells.
		offGraphics.fillRect(panelLeft, panelTop, panelRight - panelLeft, panelHeight);
        int column;
        int row;
        int columns;
        int rows;
		int letterN = 0;
		int cellHeight = alphabetFont.height(letterN);
        // With 6 rows and 5 columns the last row holds only 4 letters, and the loop leaves the
        // other cell empty.
        rows = panelHeight / cellHeight;
        columns = 29 / rows;
        
        if(rows * columns < 29) columns++;
        // Each letter is centred in its cell by its own glyph width.
        int cellWidth = (panelRight - panelLeft) / columns;
            
        boolean conditionArrow;
        grid: for(row = 0; row < rows; row++)
        {
            for(column = 0; column < columns; column++)
            {
                conditionArrow = letterN == letterIndex;
                if(conditionArrow)
                    arrowFont.draw(offGraphics, 1, panelLeft + cellWidth * column + (cellWidth - alphabetFont.width(1)) / 2 - arrowFont.width(1) - 2, panelTop + cellHeight * row + (alphabetFont.height(letterN) - arrowFont.height(1)) / 2);
            // Glyphs from 29 on are the unselected variants of the letters
            if(conditionArrow)
                alphabetFont.draw(offGraphics, letterN, panelLeft + cellWidth * column + (cellWidth - alphabetFont.width(letterN)) / 2, panelTop + cellHeight * row);
            else
                alphabetFont.draw(offGraphics, letterN + 29, panelLeft + cellWidth * column + (cellWidth - alphabetFont.width(letterN + 29)) / 2, panelTop + cellHeight * row);
                letterN++;
                // The labelled break leaves both loops once 29 letters have been drawn.
                if(letterN == 29)
                    break grid;
        	}

        }
    }
  	/**
  	 * An IOException leaves the offscreen image unchanged, which keeps the white fill from
  	 * onResize.
  	 */
  	private void showSplash()
    {
        try
        {
            tempImage = Image.createImage("/splashpage.png");
            offGraphics.drawImage(tempImage, 0, 0, 0);
        }
        catch(IOException e)
        {
        }
    }
    
    /**
     * Lays out the menu frame from four images: the panel sits below menu_top, between menu_left
     * and menu_right, and its height is taken from menu_right. Then the items are drawn with the
     * top one highlighted.
     */
    private void showMenuScreen()
    {
        try
        {
        	// The menu always opens on the top item.
        	stateCode = 0;
            tempImage = Image.createImage("/menu_top.png");
            offGraphics.drawImage(tempImage, 0, 0, 0);
            panelTop = tempImage.getHeight();
            tempImage = Image.createImage("/menu_left.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            panelLeft = tempImage.getWidth();
            tempImage = Image.createImage("/menu_right.png");
            offGraphics.drawImage(tempImage, width - tempImage.getWidth(), panelTop, 0);
            panelRight = width - tempImage.getWidth();
            panelHeight = tempImage.getHeight();
            offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            tempImage = Image.createImage("/menu_bottom.png");
            offGraphics.drawImage(tempImage, 0, height - tempImage.getHeight(), 0);
            buttonFont.draw(offGraphics, 2, 0, height - buttonFont.height(2));
            buttonFont.draw(offGraphics, 1, width - buttonFont.width(1), height - buttonFont.height(1));
            // The panel counts as tall when it is over a quarter of the screen height, and the
            // items are then spaced apart.
            layoutMode = panelHeight > height/4 ? 0 : 1;
            
            int yShift = 0;
        // Centres each item in its half of the panel. For example, a 120-pixel panel with 20-pixel
        // items gives (60 - 20) / 2 = 20, which puts the top item at +20 and the bottom item at
        // 120 - 20 - 20 = +80.
        if(layoutMode == 0)
            yShift = (panelHeight/2 - menuFont.height(3))/2;
        else if(layoutMode == 1)
            yShift = 0;
            
          arrowFont.draw(offGraphics, 1, panelLeft+(panelRight-panelLeft-menuFont.width(2))/2 - arrowFont.width(1)*2, panelTop + (menuFont.height(0) - arrowFont.height(1))/2 +  yShift);
          
          menuFont.draw(offGraphics, 0, panelLeft+(panelRight-panelLeft-menuFont.width(0))/2, panelTop  + yShift);
          menuFont.draw(offGraphics, 3, panelLeft+(panelRight-panelLeft-menuFont.width(3))/2, panelTop+ panelHeight-menuFont.height(3) - yShift);
        }
        catch(IOException e)
        {
        }
    }
    
    /**
     * The grid panel fills everything between the top and bottom frame images and between the side
     * images.
     */
    private void showSearchScreen()
    {
        try
        {
            tempImage = Image.createImage("/hsearch_top.png");
            offGraphics.drawImage(tempImage, 0, 0, 0);
            panelTop = tempImage.getHeight();
            tempImage = Image.createImage("/hsearch_left.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            panelLeft = tempImage.getWidth();
            tempImage = Image.createImage("/hsearch_right.png");
            offGraphics.drawImage(tempImage, width - tempImage.getWidth(), panelTop, 0);
            panelRight = width - tempImage.getWidth();
            tempImage = Image.createImage("/hsearch_bottom.png");
            offGraphics.drawImage(tempImage, 0, height - tempImage.getHeight(), 0);
            // The height is measured from the bottom image, so the grid's row count depends on the
            // screen height.
            panelHeight = height - tempImage.getHeight() - panelTop;
            offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            buttonFont.draw(offGraphics, 3, 0, height - buttonFont.height(2));
            buttonFont.draw(offGraphics, 1, width - buttonFont.width(1), height - buttonFont.height(1));
        }
        catch(IOException e)
        {
        }
    }
  	/**
  	 * Builds typed search from top to bottom: the moon image, then a banner row for the input
  	 * line, then the text panel with its scrollbar. It shows helpText in the panel and a bare
  	 * cursor in the banner.
  	 */
  	private void showIndexScreen()
    {
        try
        {
            tempImage = Image.createImage("/isearch_moon.png");
            offGraphics.drawImage(tempImage, 0, 0, 0);
            panelTop = tempImage.getHeight();
            bannerTop = tempImage.getHeight();
            tempImage = Image.createImage("/isearch_lefttop.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            // The banner text starts one arrow size in from the left frame, which leaves room for
            // the focus arrow.
            bannerLeft = tempImage.getWidth() + arrowFont.height(1);
            tempImage = Image.createImage("/isearch_righttop.png");
            offGraphics.drawImage(tempImage, width - tempImage.getWidth(), panelTop, 0);
            bannerRight = width - tempImage.getWidth();
            // The banner bottom is taken from the right-hand banner image, and the panel below
            // starts under it.
            panelTop += tempImage.getHeight();
            bannerBottom = panelTop;
            offGraphics.fillRect(bannerLeft - arrowFont.width(1), bannerTop, bannerRight - bannerLeft + arrowFont.width(1), bannerBottom - bannerTop);
            arrowFont.draw(offGraphics, 1, bannerLeft - arrowFont.width(1) + 1, (bannerTop + (bannerBottom - bannerTop - arrowFont.height(1)) / 2));
            // A lone underscore at bannerLeft marks the empty input.
            textRenderer.drawString("_", offscreen, 0, bannerTop, (byte)0, bannerLeft , bannerRight, bannerBottom + 10);
            tempImage = Image.createImage("/isearch_bottomtop.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            panelTop += tempImage.getHeight();
            tempImage = Image.createImage("/isearch_left.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            panelLeft = tempImage.getWidth();
            tempImage = Image.createImage("/isearch_right.png");
            offGraphics.drawImage(tempImage, width - tempImage.getWidth(), panelTop, 0);
            panelRight = width - tempImage.getWidth();
            tempImage = Image.createImage("/isearch_bottom.png");
            offGraphics.drawImage(tempImage, 0, height - tempImage.getHeight(), 0);
            panelHeight = height - tempImage.getHeight() - panelTop;
            offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            // Starts the thumb at the top with the full panel length before the help text is
            // placed.
            scrollTop = 0;
            scrollHeight = panelHeight;
            drawScrollbar();
            buttonFont.draw(offGraphics, 0, 0, height - buttonFont.height(3));
            buttonFont.draw(offGraphics, 1, width - buttonFont.width(0), height - buttonFont.height(1));
            // The text panel is built with the layout computed above, so it has to be created
            // after the panel fields are set.
            panel = new TextPanel(helpText, this, panelLeft, panelBase, panelTop, panelHeight, panelRight);
   
			drawScrollbar();
        }
        catch(IOException e)
        {
        }
    }

    /**
     * Builds the word screen: a picture on the left, the moon image to its right, a banner strip
     * under the moon for the word's letters, and the text panel below. The right softkey depends
     * on mode, so callers set mode first.
     */
    private void showWordScreen()
    {
        try
        {
            tempImage = Image.createImage("/word_girl.png");
            offGraphics.drawImage(tempImage, 0, 0, 0);
            panelTop = tempImage.getHeight();
            cursorX = tempImage.getWidth();
            bannerLeft = cursorX;
            bannerRight = width;
            tempImage = Image.createImage("/word_moon.png");
            offGraphics.drawImage(tempImage, cursorX, 0, 0);
            moonHeight = tempImage.getHeight();
            bannerTop = moonHeight;
            // word.png is repeated from the right edge of the picture to the screen edge and forms
            // the banner strip. The loop leaves cursorX at or past width, and drawLetters resets
            // it.
            for(tempImage = Image.createImage("/word.png"); cursorX < width; cursorX += tempImage.getWidth())
                offGraphics.drawImage(tempImage, cursorX, (moonHeight), 0);

            bannerBottom = bannerTop + tempImage.getHeight();
            tempImage = Image.createImage("/girlhand_word.png");
            // The panel starts below the hand image, which hangs under the banner.
            panelTop = bannerBottom + tempImage.getHeight();
            offGraphics.drawImage(tempImage, 0, bannerBottom, 0);
            tempImage = Image.createImage("/word_left.png");
            offGraphics.drawImage(tempImage, 0, panelTop, 0);
            panelLeft = tempImage.getWidth();
            tempImage = Image.createImage("/word_right.png");
            offGraphics.drawImage(tempImage, width - tempImage.getWidth(), panelTop, 0);
            panelRight = width - tempImage.getWidth();
            tempImage = Image.createImage("/bottom.png");
            offGraphics.drawImage(tempImage, 0, height - tempImage.getHeight(), 0);
            panelHeight = height - tempImage.getHeight() - panelTop;
            offGraphics.fillRect(panelLeft, panelTop, panelRight-panelLeft, panelHeight);
            buttonFont.draw(offGraphics, 3, 0, height - buttonFont.height(2));
            // The text page shows softkey glyph 0 and the word list glyph 1. Any other mode leaves
            // that corner with no softkey drawn.
            if(mode == 5)
                buttonFont.draw(offGraphics, 0, width - buttonFont.width(1), height - buttonFont.height(1));
            else
            if(mode == 4)
                buttonFont.draw(offGraphics, 1, width - buttonFont.width(1), height - buttonFont.height(1));
        }
        catch(IOException e)
        {
        }
    }
}
