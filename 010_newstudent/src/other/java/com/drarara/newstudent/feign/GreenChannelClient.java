/*
 * Serves two internal endpoints under /client/ that pass green-channel requests straight to
 * IGreenChannelService and return its R result unchanged; the class keeps no state beyond that
 * service reference.
 */
package com.drarara.newstudent.feign;

import com.drarara.newstudent.fegin.IGreenChannelClient;
import com.drarara.newstudent.service.IGreenChannelService;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
public class GreenChannelClient implements IGreenChannelClient {

    @Autowired
    private IGreenChannelService greenChannelService;

    @PostMapping("/client/flow-green-channel")
    public R flowGreenChannel(Map<String, String> applyMap) {
        // Hands the whole application map to the service as is; any checks and the outcome come
        // from the service.
        return greenChannelService.flowGreenChannel(applyMap);
    }

    @GetMapping("/client/flow-green-channel-detail")
    public R<Map<String, String>> flowGreenChannelDetail(Long applyTableId) {
        // Looks up the detail by its apply table id through the service's greenChannelService
        // method and returns the service's key-value map inside R.
        return greenChannelService.greenChannelService(applyTableId);
    }

    /**
     * Spring uses this single constructor to supply the service, so the class can also be built
     * directly around any service instance.
     */
    public GreenChannelClient(final IGreenChannelService greenChannelService) {
        this.greenChannelService = greenChannelService;
    }
}
