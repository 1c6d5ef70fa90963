package movement;

public abstract class TimedBehavior extends MoveBehavior {
}
