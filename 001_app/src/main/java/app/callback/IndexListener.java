package app.callback;

public interface IndexListener {
    void onIndex(int index);
}
