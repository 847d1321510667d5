/*
 * Declares refresh, clear and error-display calls an adapter must provide.
 */
package at.billa.frischgekocht.view.adapter;

public interface IRefreshAdapter {

	void refreshData();

	void clearData();

	void showError();
}
