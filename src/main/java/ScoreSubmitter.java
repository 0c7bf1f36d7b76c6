/**
 * Keeps two persisted scores and sends the reduced one as a message on a worker thread. playScore
 * and upScore are static fields mirrored to Storage under PlayScore and UpScore. addScore sets
 * playScore, derives upScore by scaling and capping it at 5000, saves both and rebuilds the
 * message string, in which digits are replaced by letters. start runs run on a new thread, which
 * sends through the midlet. On success it resets both scores and shows the follow-up screens; on
 * failure it shows the help screen. The scores, settings and message are static, so every instance
 * shares them.
 */
public class ScoreSubmitter
        implements Runnable {

    // ------------------------------------------------
    // Ключи свойств приложения
    // ------------------------------------------------
    private static final String addressKey = new String("Message-Address");
    private static final String portKey = new String("SMS_Port");
    private static final String textKey = new String("Message-Text-Body");
    private static final String binaryBodyKey = new String("Binary-Message-Body-File");

    // ------------------------------------------------
    // Глобальные поля
    // ------------------------------------------------
    public static String message;
    public static String scoreKey = "";
    public static String appId = "";
    /**
     * Set false when run starts or fails, and true only after sendMessage returns.
     */
    public static boolean submitted = false;
    public static boolean sent = false;
    public static int playScore;
    public static int upScore;
    public static BaseMIDlet midlet = null;
    private volatile Thread worker;

    // ------------------------------------------------
    // Конструктор – ссылка на MIDlet
    // ------------------------------------------------
    public ScoreSubmitter(BaseMIDlet midlet) {
        ScoreSubmitter.midlet = midlet;
    }

    // ------------------------------------------------
    // Методы загрузки/сохранения очков
    // ------------------------------------------------
    public static int loadPlayScore() {
        // A missing record is created with 0. A stored string that is not a number makes
        // Integer.parseInt throw NumberFormatException to the caller.
        String persisted = Storage.load("PlayScore");
        if (persisted == null) {
            playScore = 0;
            savePlayScore();
        } else {
            playScore = Integer.parseInt(persisted);
        }
        return playScore;
    }

    public static int loadUpScore() {
        // Follows the same rule as loadPlayScore, but for the UpScore record.
        String persisted = Storage.load("UpScore");
        if (persisted == null) {
            upScore = 0;
            saveUpScore();
        } else {
            upScore = Integer.parseInt(persisted);
        }
        return upScore;
    }

    public static void savePlayScore() {
        Storage.save(String.valueOf(playScore), "PlayScore");
    }

    public static void saveUpScore() {
        Storage.save(String.valueOf(upScore), "UpScore");
    }

    // ------------------------------------------------
    // Работа с настройками
    // ------------------------------------------------
    public static void setAppId(String id) {
        appId = null;
        appId = id;
    }

    public static void addScore(int points) {
        // Example at the default 1:1 scale: 7200 points gives playScore 7200 and upScore 5000; 300
        // points gives 300 for both.
        playScore = points;
        savePlayScore();
        upScore = scale(playScore);

        if (upScore > 5000) {
            upScore = 5000;
        }
        saveUpScore();
        buildMessage();
    }

    public static int scale(int value) {
        // Integer arithmetic that multiplies before dividing: with 3 and 2, the value 7 gives 21 /
        // 2 = 10. A zero divisor throws ArithmeticException, and a large score times the numerator
        // can overflow int.
        return value * scoreScale / scoreDivisor;
    }

    public static void setScale(int num, int den) {
        scoreScale = num;
        scoreDivisor = den;
    }

    /**
     * Stays 1:1 until setScale is called.
     */
    public static int scoreScale = 1;
    public static int scoreDivisor = 1;

    // ------------------------------------------------
    // Построение сообщения для отправки очков
    // ------------------------------------------------
    public static void buildMessage() {
        message = null;
        // Built as 544, then appId, then ,1, then scoreKey, then UPS, then the letter-coded
        // upScore. Example: with appId A, scoreKey K and upScore 300, the result is
        // 544,A,1,KUPSegg.
        message = new StringBuffer()
                .append("544,")
                .append(appId)
                .append(",1,")
                .append(scoreKey)
                .append("UPS")
                .append(encodeDigits(String.valueOf(upScore)))
                .toString();
    }

    // ------------------------------------------------
    // Кодирование цифр буквами
    // ------------------------------------------------
    public static String encodeDigits(String src) {
        // Each decimal digit becomes one letter; any other character, such as a minus sign, is
        // dropped. Example: 5000 becomes oggg.
        StringBuffer dst = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            switch (src.charAt(i)) {
                case '0':
                    dst.append("g");
                    break;
                case '1':
                    dst.append("a");
                    break;
                case '2':
                    dst.append("m");
                    break;
                case '3':
                    dst.append("e");
                    break;
                case '4':
                    dst.append("p");
                    break;
                case '5':
                    dst.append("o");
                    break;
                case '6':
                    dst.append("i");
                    break;
                case '7':
                    dst.append("n");
                    break;
                case '8':
                    dst.append("s");
                    break;
                case '9':
                    dst.append("g");
                    break;
            }
        }
        return dst.toString();
    }

    // ------------------------------------------------
    // Сброс очков
    // ------------------------------------------------
    public static void resetScores() {
        // Clears both scores, rebuilds the message for zero, then writes both records.
        upScore = 0;
        playScore = 0;
        buildMessage();
        savePlayScore();
        saveUpScore();
    }

    // ------------------------------------------------
    // Остановка рабочего потока
    // ------------------------------------------------
    public synchronized void stopWorker() {
        // Only clears the reference; the thread itself is not interrupted.
        if (this.worker != null) {
            this.worker = null;
        }
    }

    // ------------------------------------------------
    // Рутина отправки
    // ------------------------------------------------
    public void run() {
        submitted = false;
        try {
            // Any exception thrown here skips the reset and the screens below and goes to the
            // failure branch.
            midlet.sendMessage("0000", "UPS", encodeDigits(String.valueOf(upScore)), 0);
            submitted = true;
            // Scores are cleared only after a send that returned normally.
            resetScores();
            ScreenManager2.showSplash();
            ScreenManager2.checkErrors();
        } catch (Exception ex) {
            ex.printStackTrace();
            submitted = false;
            ScreenManager2.showHelpScreen();
        } finally {
            // Runs after success and failure alike and drops the worker reference.
            stopWorker();
        }
    }

    // ------------------------------------------------
    // Запуск отправки
    // ------------------------------------------------
    public boolean start() {
        // Each call starts a new thread; the flag returned is whatever submitted holds when the
        // thread has just been started, while run sets it on its own thread.
        worker = new Thread(this);
        worker.start();
        return submitted;
    }
}
