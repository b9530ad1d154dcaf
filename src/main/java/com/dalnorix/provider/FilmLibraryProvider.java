/*
 * Serves the film-library queries from the media server's library API. execQueryClause() chooses
 * by type a one-shot ApiOperation: a page's channel, its filter labels, or a channel page's
 * library module. execPullClause() returns a paged XulMgtvPullDataCollection for the films of a
 * category or of chosen filter labels. Film answers on both paths go through buildVideoList(), and
 * channel and label answers through fieldsAsChildren(). Any other type falls to the base provider.
 */
package com.dalnorix.provider;

import com.dalnorix.hunan.UiActionHandler;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.ottapi.mgtvapi.XulMgtvPullDataCollection;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

import java.util.Map;

/**
 * The film library ("film-library"), by the query's type: a library page's channel
 * ("@assets-channel" of a pageType: channelName, channelId and its categories), its filter labels
 * ("filter_list_labels" of a pageType: the first levels, each with its kindList of labels) and,
 * page by page, its films ("category-type" of a category's moduleId, or "filter_list_labels" of the
 * chosen filterLabels): assetCount and a mediaMetaItem a film (id, title, image and the action that
 * opens it); a channel page's library module ("@film_library_module" of its assets-module-id, the
 * library category it shows): the module with the category's first films. Each is asked of the
 * media server's library APIs with the query's conditions.
 */
public class FilmLibraryProvider extends TestProvider {
    public static final String TARGET_NAME = DP_FILM_LIBRARY;

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new FilmLibraryProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        final MgtvApiSDK sdk = MgtvApiSDK.getInstance();
        // Built once and shared by the channel and filter-label requests; pageType is left out
        // when the query lacks it.
        final RequestParam param = params(clauseInfo, "pageType");
        String type = clauseInfo.getConditionValue("type", "");
        if ("@assets-channel".equals(type)) {
            return new ApiOperation(ctx, clauseInfo) {
                @Override
                protected void send(MgtvApiResultListener listener) {
                    sdk.libraryGetChannel(param, listener);
                }

                @Override
                protected XulDataNode build(XulDataNode answer) {
                    return fieldsAsChildren(answer, "assets_channel");
                }
            };
        }
        // Without pageType this type is no labels query, so here it falls through to the base
        // provider; as a pull it is paged by execPullClause().
        if ("filter_list_labels".equals(type) && clauseInfo.getCondition("pageType") != null) {
            return new ApiOperation(ctx, clauseInfo) {
                @Override
                protected void send(MgtvApiResultListener listener) {
                    sdk.libraryGetFilterLabels(param, listener);
                }

                @Override
                protected XulDataNode build(XulDataNode answer) {
                    return fieldsAsChildren(answer, "filter_labels");
                }
            };
        }
        if ("@film_library_module".equals(type)) {
            // Read into finals now so that build() can stamp them on the module node when the
            // answer arrives.
            final String moduleId = clauseInfo.getConditionValue("assets-module-id");
            final String dataMode = clauseInfo.getConditionValue("data_mode");
            // Renamed for the API: assets-module-id is sent as moduleId and channel_page_type as
            // pageType.
            final RequestParam moduleParam = new RequestParam.Builder().setParam("moduleId", moduleId)
                    .setParam("pageType", clauseInfo.getConditionValue("channel_page_type")).build();
            return new ApiOperation(ctx, clauseInfo) {
                @Override
                protected void send(MgtvApiResultListener listener) {
                    sdk.libraryGetVideoList(moduleParam, listener);
                }

                @Override
                protected XulDataNode build(XulDataNode answer) {
                    XulDataNode module = XulDataNode.obtainDataNode("module");
                    module.setAttribute("moduleId", moduleId);
                    module.setAttribute("moduleType", "library");
                    module.setAttribute("dataMode", dataMode);
                    // The module's only child is the film list, built as for the paged films, so
                    // both paths yield the same mediaMetaItem layout.
                    module.appendChild(buildVideoList(answer));
                    return module;
                }
            };
        }
        return super.execQueryClause(ctx, clauseInfo);
    }

    @Override
    public XulDataOperation execPullClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        String type = clauseInfo.getConditionValue("type", "");
        // Only these two types are paged here; every other type goes to the base provider.
        if (!"category-type".equals(type) && !"filter_list_labels".equals(type)) {
            return super.execPullClause(ctx, clauseInfo);
        }
        return new XulMgtvPullDataCollection(ctx, clauseInfo) {
            @Override
            protected void request(int curPageIdx, int curPageSize, final XulDataCallback callback, final XulDataCallback innerCallback) {
                // Built anew for each page. Whichever of moduleId or filterLabels the query has
                // picks the films. The page numbers are added as text: page 2 of size 30 sends
                // page="2" and page_size="30".
                final RequestParam param = params(clauseInfo, "moduleId", "filterLabels");
                param.setParam("page", String.valueOf(curPageIdx));
                param.setParam("page_size", String.valueOf(curPageSize));
                // Fans one answer out, for results and errors alike: innerCallback is told first,
                // then the query's callback.
                final XulDataCallback both = new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        innerCallback.onResult(clause, code, data);
                        callback.onResult(clause, code, data);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        innerCallback.onError(clause, code);
                        callback.onError(clause, code);
                    }
                };
                // A fresh one-shot operation for each page, run at once; the boolean exec()
                // returns is not used.
                new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        MgtvApiSDK.getInstance().libraryGetVideoList(param, listener);
                    }

                    @Override
                    protected XulDataNode build(XulDataNode answer) {
                        return buildVideoList(answer);
                    }
                }.exec(both);
            }
        };
    }

    /** A film list: its assetCount and a mediaMetaItem a film, with the action that opens the film. */
    private static XulDataNode buildVideoList(XulDataNode answer) {
        XulDataNode list = XulDataNode.obtainDataNode("mediaMetaItemList");
        list.setAttribute("assetCount", answer.getAttributeValue("assetCount"));
        // An answer with no videos child yields an empty list, which still carries the answer's
        // assetCount.
        XulDataNode videos = answer.getChildNode("videos");
        for (XulDataNode v = videos == null ? null : videos.getFirstChild(); v != null; v = v.getNext()) {
            XulDataNode item = list.appendChild("mediaMetaItem");
            // Each film's five fields are copied as they are, then a UI action built from the same
            // film node is appended as its child.
            for (String name : new String[]{"id", "title", "image", "jumpKind", "jumpId"}) {
                item.setAttribute(name, v.getAttributeValue(name));
            }
            item.appendChild(UiActionHandler.buildMgtvUiActionFromChannel(v));
        }
        return list;
    }

    /** The answer with its fields as attributes and as children holding their values, as the library page reads both. */
    private static XulDataNode fieldsAsChildren(XulDataNode answer, String name) {
        XulDataNode node = XulDataNode.obtainDataNode(name);
        // An answer with no attributes goes straight to its children.
        if (answer.getAttributes() != null) {
            for (Map.Entry<String, XulDataNode> a : answer.getAttributes().entrySet()) {
                // Each field is written twice: channelId="12" becomes an attribute and also a
                // child channelId holding "12".
                node.setAttribute(a.getKey(), a.getValue().getValue());
                node.appendChild(a.getKey(), a.getValue().getValue());
            }
        }
        for (XulDataNode c = answer.getFirstChild(); c != null; c = c.getNext()) {
            // Children are converted recursively under their own names, so nested objects and
            // lists get the same double form at every depth.
            node.appendChild(fieldsAsChildren(c, c.getName()));
        }
        return node;
    }
}
