/**
 * Supplies per-level settings and a run-length random sequence. setLevel fills the weight table,
 * the x/y ranges and the two limits for levels 0 to 2. nextStep draws a choice from 1 to 4 and
 * keeps returning it until a countdown, seeded from that choice's weight, runs out.
 */
public class LevelConfig
{
  private int remaining;
  private int currentChoice;
  private int[] weights;
  public int rangeX, rangeY;
  public int primaryLimit, secondaryLimit;
  public int level;

  public LevelConfig()
  {
    weights = new int[5];
  }

  public void setLevel(int new_level)
  {
    level = new_level;
    remaining = 0;

    switch (level)
    {
    case 0:
      weights[1] = 1;
      weights[2] = 1;
      weights[3] = 1;
      weights[4] = 1;

      rangeX = 8;
      rangeY = 8;
      primaryLimit = 49152;
      secondaryLimit = 40960;

      break;
    case 1:
      weights[1] = 32;
      weights[2] = 8;
      weights[3] = 4;
      weights[4] = 2;
      rangeX = 3;
      rangeY = 3;
      primaryLimit = 49152;
      secondaryLimit = 49152;
      break;
    case 2:
      weights[1] = 16;
      weights[2] = 8;
      weights[3] = 8;
      weights[4] = 8;
      rangeX = 1;
      rangeY = 3;
      primaryLimit = 49152;
      secondaryLimit = 51200;
      break;
    // Any other level keeps the previous level's weights, ranges and limits, so only level and the
    // countdown change. Before the first known level, every weight is zero and each nextStep call
    // draws again.
    default:
      break;
    }

    remaining = 0;
  }

  /**
   * A drawn choice repeats weights[choice] more times, so level 1 choice 1 comes back 33 times in
   * a row. Index 0 is never read while nextBounded(4) stays within 0..3.
   */
  public int nextStep()
  {
    if (remaining != 0)
      remaining--;
    else
    {
      currentChoice = GameEngine.instance.random.nextBounded(4) + 1;
      remaining = weights[currentChoice];
    }

    return currentChoice;
  }
}
