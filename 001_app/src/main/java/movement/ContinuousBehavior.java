package movement;

public abstract class ContinuousBehavior extends MoveBehavior {
}
