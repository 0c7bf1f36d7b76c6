/**
 * Created by GameEngine and not used further by the game.
 */
public class ResultTable {
}
