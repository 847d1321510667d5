/*
 * Refreshes recipe topics from the recipe API at most once every six hours. When the stored sync
 * time has expired, a background task fetches the topics and converts each one into a database
 * model, which is saved during conversion. It then records the sync time and posts the list with a
 * UI event. When the cache is fresh, a finished task is returned and no event is posted.
 */
package at.billa.frischgekocht.provider;

import android.content.Context;

import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.service.webservices.app.RecipeApiProvider;
import at.billa.frischgekocht.service.webservices.general.CallableTask;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;

import bolts.Task;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;

import retrofit2.Response;

import solid.stream.Stream;

public class TopicUpdater {

    /**
     * Six hours in milliseconds, 21,600,000, used as the maximum age of the last topic update.
     */
    private static final long CACHE_DURATION = TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS);

    private Context context;
    private RecipeApiProvider.IRecipesApi api;

    public TopicUpdater(Context context) {
        // Only the application context is kept, so holding an updater does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.api = RecipeApiProvider.create(context);
    }

    public Task<Void> updateTopics() {
        // check ob der cache abgelaufen ist
        if (SyncStatus.isExpired(context, "LAST_UPDATE_RECIPES_TOPICS", CACHE_DURATION)) {
            return Task.callInBackground(new CallableTask<List<RecipeTopic>, Void>(null) {
                @Override
                protected List<RecipeTopic> process(Void input) throws IOException {
                    Response<List<at.service.rewe.appapi.model.RecipeTopic>> response = api.getTopics();
                    if (response.isSuccessful()) {
                        return Stream.stream(response.body())
                                .map(topic -> convertTopic(topic))
                                .collect(solid.collectors.ToArrayList.toArrayList());
                    } else {
                        // A non-success response becomes an IOException carrying the error body.
                        throw new IOException(response.errorBody().string());
                    }
                }
            }).onSuccess(task -> {
                // onSuccess runs only when the background task ends without error, so a failed
                // fetch leaves the sync time untouched and the next call tries again.
                SyncStatus.touch(context, "LAST_UPDATE_RECIPES_TOPICS");
                EventBus.postEvent("UPDATE_RECIPES_TOPICS_UI", task.getResult());
                return null;
            });
        }
        // exit, da cache ok
        return Task.forResult((Void) null);
    }

    /**
     * This saves the topic as a side effect, so mapping a response writes every topic to the
     * database.
     */
    public RecipeTopic convertTopic(at.service.rewe.appapi.model.RecipeTopic topic) {
        RecipeTopic result = new RecipeTopic();
        result.topicId = topic.topicId;
        result.name = topic.name;
        result.count = topic.count;
        result.save();
        return result;
    }

}
