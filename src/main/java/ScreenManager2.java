/*
 * Builds and switches between LCDUI forms for the help, about, splash, result, confirm and info
 * screens, all held with their commands in static fields. The constructor stores the Display, a
 * ScoreSubmitter and a return screen, then creates the commands and fills the forms before
 * configuring the main form. The static show methods rely on the stored Display, so they need a
 * constructed instance first. commandAction routes the back, retry, resume, exit and web commands
 * between these forms, the return screen, the score submitter and the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class ScreenManager2 implements CommandListener
{
  

  public final static Font smallFont =
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public final static Font underlinedFont =
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

  public static Command backCommand;

  public static Command resumeCommand;

  public static Command exitCommand;

  public static Command retryCommand;

  public static Display display = null;
  public static Form mainForm = new Form("");
  public static Form helpForm = new Form(" ");
  public static Form aboutForm = new Form(" ");
  public static Form splashForm = new Form(" ");
  public static Form resultForm = new Form("");
  public static Form confirmForm = new Form("");
  public static Form blankForm = new Form("");
  public static Form infoForm = new Form("");

  /**
   * the previously displayed screen used for returning without application state change
   * 
   */
  public static Displayable previousScreen = null;

  public static ScoreSubmitter scoreSubmitter = null;

  /**
   * This command is created when the class loads, while the other commands are built in
   * createCommands for each instance.
   */
  public static Command webCommand = new Command(Texts.strings[14], Command.OK, 0);

  // ctor

  /**
   * Creates a new instance.
   */
  public ScreenManager2(Display display, ScoreSubmitter scoreSubmitter,
    Displayable previousScreen)
  {

    ScreenManager2.display = display;

    ScreenManager2.scoreSubmitter = scoreSubmitter;

    ScreenManager2.setPreviousScreen(previousScreen);

    // The commands must exist before configureMainForm adds exitCommand to the main form.
    this.createCommands();

    this.configureMainForm();
  }

  private void configureMainForm()
  {
    mainForm.append(Texts.strings[29]);

    mainForm.addCommand(webCommand);

    mainForm.addCommand(exitCommand);

    mainForm.setCommandListener(this);
  }

  /**
   * Selects the previous screen
   * 
   */
  public static void setPreviousScreen(
    Displayable previousScreen)
  {

    ScreenManager2.previousScreen = previousScreen;
  }

  public static int checkErrors()
  {
    ScoreSubmitter.loadUpScore();
    ScoreSubmitter.loadPlayScore();
    // resultForm is rebuilt only for a non-zero upScore; with zero it keeps what it held before,
    // and showResult uses the returned value to pick the screen.
    if (ScoreSubmitter.upScore != 0)
    {
      resultForm.deleteAll();
      resultForm.append(Texts.strings[10] +
        ScoreSubmitter.upScore + "\n");
      resultForm.append(Texts.strings[11]);
      resultForm.append(Texts.strings[25]);
      resultForm.append(Texts.strings[20]);
    }

    return ScoreSubmitter.upScore;

  }

  /**
   * help message to screen
   */
  public static void showHelpScreen()
  {

    display.setCurrent(helpForm);
  }

  public static void showAboutScreen()
  {
    display.setCurrent(aboutForm);
  }

  public static void showSplash()
  {
    display.setCurrent(splashForm);
  }

  public static void showResult()
  {
    // A zero loaded score opens the about screen; otherwise the result form that checkErrors just
    // filled is shown.
    if (checkErrors() == 0)
      showAboutScreen();
    else
      display.setCurrent(resultForm);
  }

  /**
   * handles incoming commands.
   * 
   * 
   */
  public void commandAction(Command command, Displayable displayable) 
  {
	
    System.out.println("command");
    if (command == backCommand)
    {
      // Back from the confirm or info form returns to the result form, and from any other form it
      // returns to the stored previous screen.
      if ((displayable == confirmForm) ||
        (displayable == infoForm))
        ScreenManager2.display.setCurrent(resultForm);
      else
        ScreenManager2.display.setCurrent(ScreenManager2.previousScreen);
    }
    else if (command == retryCommand)
    {
      // Retry takes two steps: on any form other than confirmForm it opens confirmForm, and only
      // retry on confirmForm starts the score submitter.
      if (displayable == confirmForm)
      {
        scoreSubmitter.start();
      }
      else
      {
        ScreenManager2.display.setCurrent(confirmForm);
      }
    }
    else if (command == resumeCommand)
    {
      ScreenManager2.display.setCurrent(ScreenManager2.previousScreen);
    }
    else if (command == exitCommand)
    {
      ((MIDlet) ScoreSubmitter.midlet).notifyDestroyed();
    }
    else if (command == webCommand)
    {
      // The address is built from a string-table entry; any exception is printed and the current
      // screen stays.
      try
      {
        ((MIDlet) ScoreSubmitter.midlet).platformRequest("http://" +
          Texts.strings[20]);
      }
      catch (Exception e)
      {
        e.printStackTrace();

      }

    }
  }

  /**
   * prepares commands to be used by the ScreenManager.
   */
  public void createCommands()
  {

    backCommand = new Command(Texts.strings[2], Command.BACK, 0);
    retryCommand = new Command(Texts.strings[3], Command.OK, 0);
    resumeCommand = new Command(Texts.strings[23], Command.BACK, 0);
    exitCommand = new Command(Texts.strings[8], Command.EXIT, 0);

    helpForm.append(Texts.strings[13]);

    helpForm.addCommand(backCommand);

    helpForm.setCommandListener(this);
    splashForm.append(Texts.strings[12]);

    splashForm.addCommand(backCommand);

    splashForm.setCommandListener(this);

    // The confirm text is concatenated once here, so it shows the value as it was at construction.
    confirmForm.append(Texts.strings[17] + Values.get(0) +
      Texts.strings[28]);
    confirmForm.addCommand(retryCommand);
    confirmForm.addCommand(backCommand);
    confirmForm.setCommandListener(this);

    // blankForm gets a listener here but no content or commands.
    blankForm.setCommandListener(this);

    aboutForm.append(Texts.strings[15]);

    aboutForm.addCommand(backCommand);

    aboutForm.setCommandListener(this);

    infoForm.append(Texts.strings[27]);
    infoForm.addCommand(backCommand);
    infoForm.setCommandListener(this);

    // resultForm gets only commands here; checkErrors fills its text.
    resultForm.addCommand(backCommand);
    resultForm.addCommand(retryCommand);
    resultForm.setCommandListener(this);

  }
}
