package camel.zouzou.jewell;

public final class R {
}
