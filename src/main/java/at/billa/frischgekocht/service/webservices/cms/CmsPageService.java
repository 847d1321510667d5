package at.billa.frischgekocht.service.webservices.cms;

import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.authapi.invoker.ApiClient;
import at.service.rewe.cms.api.FoldersApi;
import at.service.rewe.cms.model.PaginatedPages;

import bolts.Task;

import java.io.IOException;

import retrofit2.Response;

/**
 * Loads the pages of a CMS folder. The CMS calls send no token, so the plain client without an
 * authenticator is used.
 */
public class CmsPageService {
    private FoldersApi api;

    public CmsPageService() {
        ApiClient apiClient = new ApiClient();
        apiClient.setHttpClient(HttpClients.getInstance().buildClient());
        api = apiClient.createApi(FoldersApi.class);
    }

    /**
     * Runs in the background. An unsuccessful response faults the task with an IOException.
     */
    public Task<PaginatedPages> fetchPages(Integer folderId) {
        return Task.callInBackground(() -> {
            Response<PaginatedPages> response = api.foldersCmsIdGet(folderId, null, null, null, null, null, AuthHelper.createRequestId()).execute();

            if (!response.isSuccessful()) {
                throw new IOException("CMS folder " + folderId + ": " + response.code());
            }

            return response.body();
        });
    }
}
