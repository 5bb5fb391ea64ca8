/*
 * Shared menu labels and commands, kept in public static non-final fields. Each Command starts as
 * null and holds a value only after other code assigns one, so readers must expect null before
 * that.
 */
import javax.microedition.lcdui.Command;

public final class MenuConstants {

  public static Command exitCommand = null;
  public static Command backCommand = null;

  /**
   * The labels are plain strings that any code can overwrite at runtime.
   */
  public static String menuLabel = "Menu";
  public static String year = "2009";
  public static String personalityLabel = "Personality";
  public static String loveLabel = "Love";
  public static String overviewLabel = "Overview";
  public static String strengthLabel = "Strength & Weakness";
  public static String manLabel = "Man";
  public static Command selectCommand = null;
  public static Command helpCommand = null;
  public static Command nextCommand = null;
  public static Command prevCommand = null;
  public static Command okCommand = null;
  public static Command buyCommand = null;

  public static Command infoCommand = null;
  public static String fullVersionLabel = "Full Version";
  public static Command extraCommand = null;


}
