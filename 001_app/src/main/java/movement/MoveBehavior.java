package movement;

import engine.GameConfig;
import app.store.BitReader;
import app.store.GameEvent;

import com.garlevel.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class MoveBehavior implements DataSource {
	private boolean finished,started=false,needsRestore=false;
	GameConfig target;
	int startX,startY,centerX,centerY;
	private int startLayer;
	
	public final void setTarget(GameConfig t){target=t;}
	public final boolean isFinished(){return finished;}
	
	// Returns true if revert happened
	public final boolean restore(){
		if(started && target!=null && needsRestore){
			target.setX(startX);target.setY(startY);target.setLayer(startLayer);
			needsRestore=false;return true;
		}
		return false;
	}
	
	public final void setFinished(boolean f){
		finished=f;
		if(f && !(this instanceof ContinuousBehavior)) restore();
		if(f && target!=null && target.getListener()!=null){
			if(this instanceof ContinuousBehavior)
				target.getListener().dispatch(new GameEvent(6,target,null));
			else 
				target.getListener().dispatch(new GameEvent(5,target,null));
		}
	}
	
	public abstract int size();
	public abstract ByteArrayInputStream wrapStream(ByteArrayInputStream in) throws IOException;
	public abstract byte[] readBytes();

	public void begin(){
		setFinished(false);startX=target.getX();startY=target.getY();
		centerX=BitReader.getCenterX(target);centerY=BitReader.getCenterY(target);
		startLayer=target.getLayer();started=true;needsRestore=true;
	}

	public final void tick(){if(finished) return;update();}
	public abstract void update();

	public void refresh(){}
}
