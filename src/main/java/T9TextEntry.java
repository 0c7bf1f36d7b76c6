/*
 * Implements multi-tap keypad entry for either a name (upperCase true) or a seven-digit number
 * shown with dashes. open sizes and centres the input box and resets the text. handleKey takes a
 * key bitmask each call and matches it against eleven CharRotor keys. A pending character cycles
 * on repeated presses until a different key, a timeout or, in number mode, the same call commits
 * it. A confirm bit validates the text with checkState; when it passes, the upper-cased name is
 * saved into the current profile slot, and updateIndicator reflects each result on a menu label.
 */
import javax.microedition.lcdui.Graphics;

public class T9TextEntry
{
  /**
   * Index i holds the characters of digit key i and index 10 the space key; handleKey matches each
   * rotor's defaultIndex bits against the key mask.
   */
  private CharRotor keys[];

  /**
   * This is the key whose character is pending, or -1 when none is; pressCount picks which of that
   * key's characters is shown.
   */
  private int lastKeyIndex = -1;
  private int pressCount;
  private boolean shiftOn = false;
  private String text;
  private int cursorPos;
  private int maxLength;
  private boolean upperCase;

  private int timeout;
  /**
   * This is 1 while a typed character sits at cursorPos uncommitted, and timeout then counts its
   * remaining milliseconds.
   */
  private int multiTapPending;

  public String lowerText;
  public String lowerTarget;
  public String displayText;
  public String currentKey;
  public String currentChar;
  public String lastSegment;

  private Rect box = new Rect();

  public T9TextEntry()
  {
    pressCount = 0;

    text = "";
    cursorPos = 0;
    upperCase = true;
    maxLength = 7;
    timeout = 0;

    keys = new CharRotor[11];
    for (int i = 0; i < 11; i++)
      keys[i] = new CharRotor();

    keys[0].setCharSets("0", "0", "0", 32);
    keys[1].setCharSets("1", "1", "1", 64);
    keys[2].setCharSets("abc2", "ABC2", "2", 128);
    keys[3].setCharSets("def3", "DEF3", "3", 256);
    keys[4].setCharSets("ghi4", "GHI4", "4", 512);
    keys[5].setCharSets("jkl5", "JKL5", "5", 1024);
    keys[6].setCharSets("mno6", "MNO6", "6", 2048);
    keys[7].setCharSets("pqrs7", "PQRS7", "7", 4096);
    keys[8].setCharSets("tuv8", "TUV8", "8", 8192);
    keys[9].setCharSets("wxyz9", "WXYZ9", "9", 16384);

    keys[10].setCharSets(" ", " ", "", 32768);

    multiTapPending = 0;
  }

  public boolean open(int x, int y, int screen_width, int screen_height, boolean upperCase)
  {
    this.upperCase = upperCase;

    int letter_width;

    if (upperCase)
    {
      maxLength = 7;
      letter_width = GameEngine.instance.textRenderer.stringWidth(5, "W");
    }
    else
    {
      maxLength = 7;
      letter_width = GameEngine.instance.textRenderer.stringWidth(5, "8");
    }

    text = "";
    lastKeyIndex = -1;
    shiftOn = false;
    pressCount = 0;
    cursorPos = 0;
    // The box width fits maxLength glyphs plus three more, and two more in number mode for the
    // dashes; a letter width of 8 gives 80, or 96.
    int w = (letter_width * (maxLength) + letter_width * 3);
    if (upperCase == false)
      w += letter_width * 2;
    int h = letter_width * 2 + GameEngine.instance.textRenderer.lineHeight(5);
    box.left = (screen_width - w) / 2 + x;
    box.top = (screen_height - h) / 2 + y;

    box.right = w;
    box.bottom = h;

    updateIndicator(0);

    return true;
  }

  public void paint(Graphics g)
  {
    displayText = "";
    if (upperCase == false)
    {
      // separators after the third and sixth digit
      for (int i = 0; i < text.length(); i++)
      {
        // Dashes go before the 4th and 7th digits, so 5551234 displays as 555-123-4.
        if ((i == 3) || (i == 6))
          displayText += "-";
        displayText += text.charAt(i);
      }
    }
    else
    {
      displayText = text;
    }
    int h = GameEngine.instance.textRenderer.lineHeight(5);
    ClipUtil.setClip(g, 0, 0, 207, 207);
    ClipUtil.fillRect(g, box, 0x00000000);
    ClipUtil.drawRect(g, box, 0x00FFFFFF);

    int x_center = box.left + box.right / 2;
    int y_center = box.top + ((box.bottom - h) >> 1);

    Rect cursor_box = new Rect();
    cursor_box.right = GameEngine.instance.textRenderer.charWidth(5);
    // The cursor starts at the right end of the centred text, then moves back over the character
    // at cursorPos, or by half a glyph when the cursor is past the end.
    cursor_box.left = x_center + (GameEngine.instance.textRenderer.stringWidth(5, displayText) / 2);

    boolean offsetForNewChar = false;

    if (text.length() > 0)
    {
      if (cursorPos < text.length())
      {
        currentChar = text.substring(cursorPos, cursorPos + 1);
        cursor_box.right = GameEngine.instance.textRenderer.stringWidth(5, currentChar);
        cursor_box.left -= cursor_box.right;
      }
      else
        offsetForNewChar = true;
    }
    else
      offsetForNewChar = true;

    if (offsetForNewChar)
    {
      // leave room for the character still to be typed
      cursor_box.left -= (cursor_box.right / 2);
      x_center -= (cursor_box.right / 2);
    }

    cursor_box.top = y_center;
    cursor_box.bottom = h;

    ClipUtil.setClip(g, 0, 0, 207, 207);
    ClipUtil.fillRect(g, cursor_box, 0x55CC);

    if (text.length() >= 1)
    {
      GameEngine.instance.textRenderer.drawString(g, 5, displayText, x_center,
        y_center, 2);
    }
  }

  public boolean handleKey(int delta, int key)
  {
    boolean b_return = false;

    for (int i = 0; i < 11; i++)
    {
      CharRotor c = keys[i];
      if ((key & c.defaultIndex) == c.defaultIndex)
      {
        currentKey = c.pickChar(0, shiftOn, upperCase);

        boolean b_is_valid_char = false;
        // A blank key on blank text is rejected at once, so entry cannot start with a space.
        if ((currentKey.trim().equals("")) && (text.trim().equals("")))
          return false;

        if ((currentKey == " ") && (text.length() > 0))
          b_is_valid_char = true;
        else if (currentKey.length() == 1)
          b_is_valid_char = true;

        if (b_is_valid_char)
        {
          updateIndicator(0);
          // The same key again advances the pending character; a different key first commits the
          // pending one unless the text is full, then starts a new pending character.
          if (lastKeyIndex == i)
          {
            pressCount++;
            timeout = 2000;
            multiTapPending = 1;
          }
          else
          {
            if (multiTapPending == 1)
            {
              // NEW CHAR
              if (cursorPos == maxLength)
              {
                // ignore, full text!
                timeout = 0;
                multiTapPending = 0;
                break;
              }
              text = text.substring(0, cursorPos++) +
                keys[lastKeyIndex].pickChar(pressCount, shiftOn, upperCase);
              timeout = 2000;
              shiftOn = false;
              pressCount = 0;
            }
            else
            {
              multiTapPending = 1;
              timeout = 2000;
            }
            lastKeyIndex = i;
            pressCount = 0;
          }
        }
      }
    }

    // This is Shift
    if (upperCase && ((key & 0x8000) == 32768))
    {
      // Shift toggles only in name mode, and it is cleared when a character is committed or
      // deleted.
      shiftOn = !shiftOn;
    }

    if ((key & 0x400000) == 4194304)
    {
      // Delete with a character pending removes that character and leaves the cursor where it is;
      // otherwise it removes the last committed character and steps the cursor back.
      lastKeyIndex = -1;
      shiftOn = false;
      if (multiTapPending == 1)
      {
        if (text.length() > 0)
        {
          text = text.substring(0, text.length() - 1);
          timeout = 0;
          multiTapPending = 0;
          pressCount = 0;
        }
      }
      else
      {
        if (text.length() > 0)
          text = text.substring(0, text.length() - 1);
        if (cursorPos > 0)
          cursorPos--;
      }
    }

    // Each call rewrites the pending character at cursorPos from the press count and counts down
    // by delta; in number mode, or after 2000 ms, it is committed and the cursor advances.
    switch (multiTapPending)
    {
    case 1:
      if (cursorPos == maxLength)
      {
        // ignore, full text!
        timeout = 0;
        multiTapPending = 0;
        break;
      }

      // NEW CHAR
      lastSegment = text.substring(0, cursorPos);
      text = lastSegment +
        keys[lastKeyIndex].pickChar(pressCount, shiftOn, upperCase);
      timeout -= delta;
      if (timeout < 0 || !upperCase)
      {
        timeout = 0;
        multiTapPending = 0;
        cursorPos++;
        pressCount = 0;
        shiftOn = false;
        lastKeyIndex = -1;
      }
      break;
    }

    // Either confirm bit runs checkState: 1 is a duplicate name, 2 is blank text, 3 is a number
    // short of maxLength digits, and 0 is valid, which commits the text and returns true.
    if ((key & 0x200010) != 0)
    {
      switch (checkState())
      {
      case 1:
        updateIndicator(2);
        break;
      case 2:
        updateIndicator(1);
        break;
      case 3:
        updateIndicator(3);
        break;
      case 0:
        commitUpperCase();
        updateIndicator(0);
        b_return = true;
        break;
      }
    }
    return b_return;
  }

  public void commitUpperCase()
  {
    text = text.toUpperCase();
    // The text is always upper-cased, but it is written to the current profile slot only in name
    // mode.
    if (upperCase)
      GameEngine.instance.profiles.slots[GameEngine.instance.
        recordStore.current].setName(text);
  }

  private boolean matches(String compare_to)
  {
    lowerText = text.toLowerCase();
    lowerTarget = compare_to.toLowerCase();
    return (lowerText.compareTo(lowerTarget) == 0);
  }

  private int checkState()
  {
    if ((text.length() == 0) || (text.trim().equals("")))
      return 2;

    if (text.length() == 0)
      return 2;

    if (upperCase)
    {
      // The name is compared case-insensitively against all eight profile slots except the current
      // one.
      for (int i = 0; i < 8; i++)
      {
        if ((i != GameEngine.instance.recordStore.current) &&
          (matches(GameEngine.instance.profiles.slots[i].getName())))
        {
          return 1;
        }
      }
    }
    else
    {
      if (text.length() != maxLength)
        return 3;
    }
    return 0;
  }

  private void updateIndicator(int state)
  {
    if (upperCase)
    {
      // States 0 and 3 show label entry 249, state 1 shows 250 and state 2 shows 248, and the
      // label changes only in name mode.
      int char_to_swap = 249;
      switch (state)
      {
      case 1:
        char_to_swap = 250;
        break;
      case 2:
        char_to_swap = 248;
        break;
      }
      int a_k = MenuData.stages[9].first.slot;
      GameEngine.instance.itemMenu.getSlots()[a_k].
        setLabel(GameEngine.instance.stringTable.getStrings((char) char_to_swap)[0]);
    }
  }

  public String getText()
  {
    return text;
  }
}
