package movement;

public abstract class SpinBehavior extends MoveBehavior {
}
