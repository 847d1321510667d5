/*
 * Adapts a one-argument task to Callable: call passes the constructor's input to process, and
 * IOExceptions propagate.
 */
package at.billa.frischgekocht.service.webservices.general;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class CallableTask<OUTPUT, INPUT> implements Callable<OUTPUT> {

    private INPUT input;

    public CallableTask(INPUT input) {
        this.input = input;
    }

    @Override
	public OUTPUT call() throws IOException {
		return process(input);
    }

    protected abstract OUTPUT process(INPUT input) throws IOException;
}
